/*
 * Adapts the platform FingerprintManager callback (API 23 and up) to the androidx compat callback,
 * so code written against FingerprintManagerCompat can be driven by the platform service. Errors,
 * help and failures pass straight through. Only success needs converting, because the platform and
 * compat result and crypto object types differ.
 */
package app.fingerprint;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Passes the platform fingerprint callbacks on to a compat callback, with the crypto object
 * carried over.
 */
@TargetApi(Build.VERSION_CODES.M)
public class AuthCallbackWrapper extends FingerprintManager.AuthenticationCallback {
    public final FingerprintManagerCompat.AuthenticationCallback callback;

    public AuthCallbackWrapper(FingerprintManagerCompat.AuthenticationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        callback.onAuthenticationError(errorCode, errString);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        callback.onAuthenticationHelp(helpCode, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // This is null when authentication was started without a crypto object.
        FingerprintManager.CryptoObject crypto = result.getCryptoObject();
        FingerprintManagerCompat.CryptoObject compat = null;
        // The checks run in order cipher, signature, mac, and the first non-null one is wrapped.
        // If the crypto object is null or holds none of the three, compat stays null and the
        // compat result carries no crypto object.
        if (crypto != null && crypto.getCipher() != null) {
            compat = new FingerprintManagerCompat.CryptoObject(crypto.getCipher());
        } else if (crypto != null && crypto.getSignature() != null) {
            compat = new FingerprintManagerCompat.CryptoObject(crypto.getSignature());
        } else if (crypto != null && crypto.getMac() != null) {
            compat = new FingerprintManagerCompat.CryptoObject(crypto.getMac());
        }
        callback.onAuthenticationSucceeded(new FingerprintManagerCompat.AuthenticationResult(compat));
    }

    @Override
    public void onAuthenticationFailed() {
        callback.onAuthenticationFailed();
    }
}
