/*
 * Abstract base that copies the Host's context and dialog texts into final fields when
 * constructed, and answers device questions through UiThreadHelper. Because the copy happens once,
 * later changes to the Host are not seen. Subclasses supply only authenticate.
 */
package app.fingerprint;

import android.content.Context;

import com.android.launcher3.util.UiThreadHelper;

import projekt.launcher.biometrics.BiometricCallback;

/**
 * Common ground of the authenticators: the host's context and texts, and the device checks.
 */
public abstract class BaseAuthenticator {
    public final Context context;
    public final String title;
    public final String subtitle;
    public final String description;
    public final String negativeButtonText;

    public BaseAuthenticator(Host host) {
        context = host.context;
        title = host.title;
        subtitle = host.subtitle;
        description = host.description;
        negativeButtonText = host.negativeButtonText;
    }

    public boolean isAvailable() {
        return UiThreadHelper.canAuthenticate(context);
    }

    public boolean isEnabled() {
        return UiThreadHelper.hasEnrolledBiometrics(context);
    }

    public boolean isHardwareDetected() {
        return UiThreadHelper.isHardwareDetected(context);
    }

    /**
     * Asks for the user's biometric and reports the outcome to the callback.
     */
    public abstract void authenticate(BiometricCallback callback);
}
