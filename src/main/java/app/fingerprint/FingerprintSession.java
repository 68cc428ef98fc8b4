/*
 * Groups what one fingerprint authentication needs: the host context, the router for UI state
 * messages, the executor and client for callbacks, and a main thread handler for delayed work.
 * cancelReason marks a deliberate cancel, and cleanup clears it for the next round.
 */
package app.fingerprint;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import projekt.launcher.biometrics.BiometricCallback;

/**
 * One fingerprint authentication as FingerprintCallbackHandler sees it: where its UI messages,
 * client callbacks and delayed work go.
 */
public class FingerprintSession {
    public final Context context;
    public final FingerprintMessageRouter messageRouter;
    public final Executor callbackExecutor;
    public final BiometricCallback client;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread made
     * the session.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Non-zero once the session was cancelled on purpose; its cancel error is then not reported. */
    public int cancelReason;

    public FingerprintSession(Context context, FingerprintMessageRouter messageRouter,
            Executor callbackExecutor, BiometricCallback client) {
        this.context = context;
        this.messageRouter = messageRouter;
        this.callbackExecutor = callbackExecutor;
        this.client = client;
    }

    public Context getHostContext() {
        return context;
    }

    public void cleanup() {
        // Only the cancel mark is reset, so a later cancel error is reported again.
        cancelReason = 0;
    }
}
