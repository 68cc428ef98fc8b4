/*
 * Fills the search bar options page from its XML beneath the base fragment's preview. It tells
 * that base which preview to draw through a marker in the saved-state bundle, and it listens to
 * the app's preferences so the preview can follow changes.
 */
package app.fingerprint;

import android.os.Bundle;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * The dock search bar page: its options, under a live preview of the bar.
 */
public class QsbSettingsFragment extends QsbPreviewFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.widget_qsb_preferences);
        // The preview follows every later change of these options.
        App.getPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On a first creation there is no saved state, so a new bundle is made to carry the marker
        // into super.onCreate.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        // Tells the base fragment to preview the search bar
        savedInstanceState.putString("bundle_extending_class", "class_qsb");
        super.onCreate(savedInstanceState);
    }
}
