/*
 * Declares one callback for each biometric outcome, from an unsupported SDK or missing hardware
 * through errors, help, cancel, failure and success. Stub ties an implementation to a Binder under
 * a single descriptor. asInterface gets the callback back only through queryLocalInterface.
 */
package projekt.launcher.biometrics;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Receives the outcome of a biometric authentication. Its binder lets it travel in a parcel
 * (BiometricParcel) inside the app's process.
 */
public interface BiometricCallback extends IInterface {
    void onSdkVersionNotSupported();

    void onBiometricAuthenticationNotSupported();

    void onBiometricAuthenticationNotAvailable();

    void onBiometricAuthenticationPermissionNotGranted();

    void onBiometricAuthenticationInternalError(String error);

    void onAuthenticationFailed();

    void onAuthenticationCancelled();

    void onAuthenticationSuccessful();

    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    void onAuthenticationError(int errorCode, CharSequence errString);

    abstract class Stub extends Binder implements BiometricCallback {
        private static final String DESCRIPTOR = "projekt.launcher.biometrics.BiometricCallback";

        public Stub() {
            // attachInterface makes queryLocalInterface on this binder return this object for
            // DESCRIPTOR.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The callback behind a binder of this process; null for a binder from another process.
         */
        public static BiometricCallback asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            // No proxy is built, so a null binder, or one with another descriptor, also gives
            // null.
            return local instanceof BiometricCallback ? (BiometricCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
