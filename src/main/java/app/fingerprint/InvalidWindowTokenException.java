/*
 * A WindowManager.BadTokenException subtype that only passes its message to the parent
 * constructor.
 */
package app.fingerprint;

import android.view.WindowManager;

public class InvalidWindowTokenException extends WindowManager.BadTokenException {

    public InvalidWindowTokenException(String message) {
        super(message);
    }
}
