/*
 * Parcelable creator that rebuilds a BiometricParcel from the strong binder it wrote.
 * Stub.asInterface turns the binder back into a BiometricCallback: a proxy across processes, or
 * the local object within one.
 */
package app.fingerprint;

import android.os.Parcel;
import android.os.Parcelable;

import projekt.launcher.biometrics.BiometricCallback;

/**
 * Reads a BiometricParcel back from the callback binder it wrote.
 */
public final class BiometricParcelCreator implements Parcelable.Creator<BiometricParcel> {
    public BiometricParcelCreator(Object marker) {
    }

    @Override
    public BiometricParcel createFromParcel(Parcel parcel) {
        return new BiometricParcel(BiometricCallback.Stub.asInterface(parcel.readStrongBinder()));
    }

    @Override
    public BiometricParcel[] newArray(int size) {
        return new BiometricParcel[size];
    }
}
