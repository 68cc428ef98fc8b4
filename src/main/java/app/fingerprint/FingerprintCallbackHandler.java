/*
 * Turns fingerprint authentication callbacks into UI messages on owner.messageRouter and result
 * tasks on owner.callbackExecutor. Help text and not-recognized attempts only post message 1 and
 * leave the session running. Success, cancellation and lockout call owner.cleanup at once. Other
 * errors are shown first as message 2, then reported after a delay from DismissDelays, and return
 * before cleanup. A successful result is wrapped with whichever Cipher, Signature or Mac its
 * crypto object holds.
 */
package app.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.util.Log;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import projekt.launcher.R;

public class FingerprintCallbackHandler extends FingerprintManagerCompat.AuthenticationCallback {
    public final FingerprintSession owner;

    public FingerprintCallbackHandler(FingerprintSession owner) {
        super();
        this.owner = owner;
    }

    /**
     * The state is set to 3 before the suppression check, so it changes even when no
     * ErrorDispatchTask is queued.
     */
    public final void postErrorAsync(final int error, final CharSequence errString) {
        owner.messageRouter.setState(3);
        if (!ThemeUtils.isCallbackSuppressed()) {
            owner.callbackExecutor.execute(new ErrorDispatchTask(this, error, errString));
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // No cleanup here, unlike success and terminal errors, so later callbacks from the same
        // session are still handled.
        owner.messageRouter.uiHandler.obtainMessage(1, owner.context.getResources().getString(R.string.fingerprint_not_recognized)).sendToTarget();
        this.owner.callbackExecutor.execute(new FailureDispatchTask(this));
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
            // Cancellation is reported only when cancelReason is 0; in both cases the method falls
            // through to cleanup.
            if (this.owner.cancelReason == 0) {
                postErrorAsync(errorCode, errString);
            }
        } else { // error != 5
            // Both lockout codes skip the show-then-delay path and go straight to postErrorAsync
            // and cleanup.
            if (errorCode != FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                    && errorCode != FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
                if (errString == null) {
                    Log.e("FingerprintHelperFrag", "Got null string for error message: " + errorCode);
                    errString = this.owner.context.getResources().getString(R.string.default_error_msg);
                }

                // Codes outside the known range are reported as code 8
                boolean isUnknownCode;
                // Code 6 is not listed, so it counts as unknown, as do codes below 1 and above 14;
                // for example, 6 or 20 is sent on as FINGERPRINT_ERROR_VENDOR.
                switch (errorCode) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        isUnknownCode = false;
                        break;
                    default:
                        isUnknownCode = true;
                        break;
                }
                if (isUnknownCode) {
                    errorCode = FingerprintManager.FINGERPRINT_ERROR_VENDOR;
                }
                // The error is shown at once with the code as arg1. The result task runs on
                // mainHandler only after the dismiss delay, and the early return skips cleanup.
                this.owner.messageRouter.uiHandler.obtainMessage(2, errorCode, 0, errString).sendToTarget();
                this.owner.mainHandler.postDelayed(new DelayedErrorTask(this, errorCode, errString), DismissDelays.getDismissDelay(this.owner.getHostContext()));
                return;
            }
            postErrorAsync(errorCode, errString);
        }
        this.owner.cleanup();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        CryptoWrapper wrapper;
        // State 5 is set before the outcome is built, so it is in place before SuccessDispatchTask
        // can run.
        this.owner.messageRouter.setState(5);

        final AuthenticationOutcome outcome;
        if (result != null) {
            FingerprintManagerCompat.CryptoObject crypto = result.getCryptoObject();
            wrapper = null;
            // Checked in order Cipher, Signature, Mac, and the first non-null one is wrapped; if
            // all are null, wrapper stays null.
            if (crypto != null) {
                Cipher cipher = crypto.getCipher();
                if (cipher != null) {
                    wrapper = new CryptoWrapper(cipher);
                }
                else {
                    Signature signature = crypto.getSignature();
                    if (signature != null) {
                        wrapper = new CryptoWrapper(signature);
                    }
                    else {
                        Mac mac = crypto.getMac();
                        if (mac != null) {
                            wrapper = new CryptoWrapper(mac);
                        }
                    }
                }
            }
            outcome = new AuthenticationOutcome(wrapper);
        } else {
            // A null result still yields an outcome, just with no crypto wrapper.
            outcome = new AuthenticationOutcome(null);
        }
        this.owner.callbackExecutor.execute(new SuccessDispatchTask(this, outcome));
        this.owner.cleanup();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        // Help text uses the same message 1 as the not-recognized text and changes neither state
        // nor the executor.
        this.owner.messageRouter.uiHandler.obtainMessage(1, helpString).sendToTarget();
    }
}
