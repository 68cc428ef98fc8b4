// Stands in for Play Billing's BillingHelper logging.
package app.fingerprint;

import android.util.Log;

public final class Logger {
    public static void debug(String tag, String message) {
        Log.v(tag, message);
    }

    public static void error(String tag, String message) {
        Log.w(tag, message);
    }
}
