/*
 * A holder that cannot be instantiated; its delay lookup always returns 2000 milliseconds,
 * whatever context is passed.
 */
package app.fingerprint;

import android.content.Context;

public final class DismissDelays {
    private DismissDelays() {
    }

    /**
     * How long an error stays on the fingerprint dialog before it is reported, in milliseconds.
     */
    public static int getDismissDelay(Context context) {
        return 2000;
    }
}
