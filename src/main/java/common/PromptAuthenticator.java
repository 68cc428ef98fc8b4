/*
 * Builds a platform BiometricPrompt from the texts held in BaseAuthenticator and relays each
 * outcome one to one to the BiometricCallback. The negative button and the authentication
 * callbacks both run on the main executor, so the callback receives every result on the main
 * thread.
 */
package common;

import android.annotation.TargetApi;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

import app.fingerprint.BaseAuthenticator;
import app.fingerprint.Host;
import projekt.launcher.biometrics.BiometricCallback;

/**
 * Authentication from P on, through the platform's BiometricPrompt. The negative button reports a
 * cancel; the prompt's results go to the callback as they come.
 */
@TargetApi(Build.VERSION_CODES.P)
public class PromptAuthenticator extends BaseAuthenticator {
    public CancellationSignal cancellationSignal;

    public PromptAuthenticator(Host host) {
        super(host);
    }

    @Override
    public void authenticate(BiometricCallback cb) {
        Executor executor = context.getMainExecutor();
        BiometricPrompt prompt = new BiometricPrompt.Builder(context)
                .setTitle(title)
                .setSubtitle(subtitle)
                .setDescription(description)
                .setNegativeButton(negativeButtonText, executor, (dialog, which) -> cb.onAuthenticationCancelled())
                .build();
        // A fresh signal is made for every call and kept in the field so that the running prompt
        // can be cancelled. A second authenticate replaces the reference to the first signal.
        cancellationSignal = new CancellationSignal();
        prompt.authenticate(cancellationSignal, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                cb.onAuthenticationError(errorCode, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                cb.onAuthenticationHelp(helpCode, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                // Only the fact of success is passed on; the result object goes no further.
                cb.onAuthenticationSuccessful();
            }

            @Override
            public void onAuthenticationFailed() {
                // A failed attempt, such as an unrecognised finger, leaves the prompt open,
                // whereas an error ends it.
                cb.onAuthenticationFailed();
            }
        });
    }
}
