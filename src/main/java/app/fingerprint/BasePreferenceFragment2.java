package app.fingerprint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Base of every settings page. SettingsActivity hands each page two arguments: "first_run" (the
 * page was opened by a first-run intent; the pages read it themselves) and
 * "key_preference_load_start". A page shown in the container gets false and loads its preferences
 * when it is shown. A page preloaded for the settings search gets true: it is added without a
 * container, loads its preferences in onCreate so they can be indexed, and builds no view.
 */
public abstract class BasePreferenceFragment2 extends PreferenceFragmentCompat {

    public static final String ARG_FIRST_RUN = "first_run";
    public static final String ARG_LOAD_START = "key_preference_load_start";

    /** True when the page was added off screen only to have its preferences indexed. */
    public boolean isPreloaded() {
        Bundle args = getArguments();
        return args != null && args.getBoolean(ARG_LOAD_START, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A preloaded page has no container to show a list in.
        if (isPreloaded()) {
            return null;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
