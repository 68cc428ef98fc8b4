/*
 * An item type whose one constructor takes a Parcel.
 */
package app.fingerprint;

import android.os.Parcel;

/**
 * An item rebuilt from a Parcel.
 */
public class ParcelableItem {
    public ParcelableItem(Parcel in) {
    }
}
