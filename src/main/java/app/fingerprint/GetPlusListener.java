/*
 * Passes the Plus click to HomeSettingsFragment.showPurchaseDialog with the settings activity.
 * That method's result is returned as whether the click was handled.
 */
package app.fingerprint;

import androidx.preference.Preference;

import projekt.launcher.activities.SettingsActivity;

/**
 * Offers the Plus purchase from the home page.
 */
public class GetPlusListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity activity;

    public GetPlusListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return HomeSettingsFragment.showPurchaseDialog(activity, preference);
    }
}
