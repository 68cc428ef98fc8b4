package app.fingerprint;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.preference.Preference;

/**
 * Raw Parcelable.Creator that rebuilds a preference's saved state from a parcel and makes typed
 * arrays of it.
 */
public final class EditTextSavedStateCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel in) {
        return new Preference.BaseSavedState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new Preference.BaseSavedState[size];
    }

}
