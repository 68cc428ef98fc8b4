package app.fingerprint;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.preference.EditTextPreference;

/**
 * Raw Parcelable.Creator that rebuilds EditTextPreference.SavedState from a parcel and makes typed
 * arrays of it.
 */
public final class EditTextSavedStateCreator implements Parcelable.Creator {


    @Override
    public Object createFromParcel(Parcel in) {
        return new EditTextPreference.SavedState(in);
    }

    @Override
    public Object[] newArray(int size) {
        return new EditTextPreference.SavedState[size];
    }

}
