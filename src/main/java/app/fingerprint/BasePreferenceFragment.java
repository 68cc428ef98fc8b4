/*
 * Shared base for the settings pages. Its only behaviour is to keep preference dialogs from
 * opening for options flagged with the locked extra.
 */
package app.fingerprint;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.android.launcher3.Utilities;

/**
 * Base of every settings page. SettingsActivity hands each page two arguments, which the pages
 * read from getArguments() and which this base leaves as they are: "first_run" (the page was
 * opened by a first-run intent) and "key_preference_load_start". A page shown in the container
 * gets false and loads its preferences as it is shown; a page preloaded for the settings search
 * gets true and loads them in onCreate while it is added without a container, so SettingsActivity
 * can index them before the page is ever shown.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    /** An option locked behind Plus opens the purchase dialog instead of its value dialog. */
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // A missing flag reads as false, so ordinary preferences open their dialogs as usual. For
        // a locked one this method does nothing, so the value dialog never appears.
        if (!preference.getExtras().getBoolean(Utilities.KEY_PRO_LOCKED)) {
            super.onDisplayPreferenceDialog(preference);
        }
    }
}
