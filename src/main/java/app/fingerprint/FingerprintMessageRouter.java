/*
 * Turns session state codes into messages for one UI handler.
 */
package app.fingerprint;

import android.os.Handler;

/**
 * Carries a fingerprint session's messages to its UI handler: 1 help, 2 error, 3 dismiss on error,
 * 5 dismiss when authenticated.
 */
public class FingerprintMessageRouter {
    public final Handler uiHandler;

    public FingerprintMessageRouter(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    public void setState(int state) {
        // The state is sent as the message's what, with no data, and is handled later on the
        // handler's looper thread.
        uiHandler.obtainMessage(state).sendToTarget();
    }
}
