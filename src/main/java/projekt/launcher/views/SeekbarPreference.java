/*
 * Adds no behaviour: each constructor passes straight to the androidx SeekBarPreference, which
 * reads the attributes, stores the int and notifies the listener.
 */
package projekt.launcher.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SeekBarPreference;

/**
 * A slider setting stored as an int in the app's preferences. In a preference screen it takes
 * android:key, android:title, android:defaultValue, app:min, android:max, app:seekBarIncrement and
 * app:showSeekBarValue; each move is reported to the change listener as an Integer before it is
 * stored.
 */
public class SeekbarPreference extends SeekBarPreference {

    public SeekbarPreference(Context context) {
        super(context);
    }

    public SeekbarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyleAttr names the theme attribute that supplies the default styling.
     */
    public SeekbarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
