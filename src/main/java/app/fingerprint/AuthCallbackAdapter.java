/*
 * Bridges compat fingerprint callbacks to a BiometricCallback and keeps the
 * FingerprintAuthenticator's dialog in step. Terminal events (error and success) dismiss the
 * dialog before the callback runs. Help and unrecognised fingers instead rewrite the dialog header
 * through setDialogTitle and leave the dialog open for another try.
 */
package app.fingerprint;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import projekt.launcher.R;
import projekt.launcher.biometrics.BiometricCallback;

/**
 * Reports the fingerprint results of a FingerprintAuthenticator to its BiometricCallback and keeps
 * the authenticator's dialog in step: help and failures show in the dialog's header, success and
 * errors close it.
 */
public class AuthCallbackAdapter extends FingerprintManagerCompat.AuthenticationCallback {
    public final FingerprintAuthenticator authenticator;
    public final BiometricCallback callback;

    public AuthCallbackAdapter(FingerprintAuthenticator authenticator, BiometricCallback callback) {
        this.authenticator = authenticator;
        this.callback = callback;
    }

    private void dismissDialog() {
        // An authenticator may not have a dialog, in which case nothing is dismissed.
        if (authenticator.dialog != null) authenticator.dialog.dismiss();
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // Dismissed first, so the dialog is already gone when the callback runs.
        dismissDialog();
        callback.onAuthenticationError(errorCode, errString);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        // String.valueOf turns a null help string into the text "null" instead of throwing.
        FingerprintAuthenticator.setDialogTitle(authenticator, String.valueOf(helpString));
        callback.onAuthenticationHelp(helpCode, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        dismissDialog();
        callback.onAuthenticationSuccessful();
    }

    @Override
    public void onAuthenticationFailed() {
        // A failed match is not terminal, so the dialog stays open and only its header changes.
        FingerprintAuthenticator.setDialogTitle(authenticator,
                authenticator.context.getString(R.string.fingerprint_not_recognized));
        callback.onAuthenticationFailed();
    }
}
