/*
 * Wraps a BiometricCallback so it can travel in a Parcel; only the callback's binder is written,
 * so the receiving side gets a binder reference to the same callback instead of a copy of its
 * state.
 */
package app.fingerprint;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.launcher3.util.UiThreadHelper;

import projekt.launcher.biometrics.BiometricCallback;

public final class BiometricParcel implements Parcelable {
    public static final BiometricParcelCreator CREATOR = new BiometricParcelCreator(null);
    public final BiometricCallback callback;

    public BiometricParcel(BiometricCallback biometricCallback) {
        if (biometricCallback == null) {
            UiThreadHelper.throwParameterIsNullException("biometricCallback");
            // Reached only if the helper returns, and then raises NullPointerException, so a null
            // callback is never stored.
            throw null;
        }

        this.callback = biometricCallback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            UiThreadHelper.throwParameterIsNullException("dest");
            throw null;
        }

        parcel.writeStrongBinder(callback.asBinder());
    }
}
