/*
 * Fills a preferences page from the icon shape XML alone and adds no listeners or other logic of
 * its own.
 */
package app.fingerprint;

import android.os.Bundle;

import projekt.launcher.R;

/**
 * The icon shape page: the shape list under pref_override_icon_shape.
 */
public class ShapeFragment extends BasePreferenceFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.icon_shape_preferences);
    }
}
