/*
 * Drawer settings screen that loads its rows from XML, then shows the prediction limit only while
 * predictions are on, and the blur strength slider only while blur is on. Blur is disabled on
 * tablets and needs storage permission. updateBlurPreference swaps the blur switch's summary and
 * listener to match the permission state, and the permission result reruns it. Two rows open
 * sub-screens through fragment transactions.
 */
package app.fingerprint;

import android.Manifest;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.Utilities;
import com.android.launcher3.util.UiThreadHelper;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.views.SeekbarExpandedPreference;

public class DrawerPreferencesFragment extends BasePreferenceFragment {

    /**
     * Keys of the rows passed to Utilities.setPreferencePro at the end of onCreatePreferences.
     */
    public static final String[] dependentPrefKeys = new String[]{
            "pref_show_predictions", "pages_drawer_folders", "pages_drawer_tabs"};

    public boolean isTablet;

    public SeekbarExpandedPreference blurStrengthPref;
    public SwitchPreference blurSwitch;
    public PreferenceCategory drawerCategory;

    @Override
    public void onResume() {
        super.onResume();
        // Reasserts the tablet restriction each time the screen returns to the foreground.
        blurSwitch.setEnabled(!isTablet);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 15724 is the code used in updateBlurPreference; its result rebuilds the summary and
        // listener from the current permission state. Other codes are ignored.
        if (requestCode == 15724) {
            updateBlurPreference();
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.interface_drawer_prefs);
        isTablet = UiThreadHelper.isTablet(getContext());

        drawerCategory = (PreferenceCategory) findPreference("drawer");

        ListPreference predictionMax = (ListPreference) findPreference("app_search_prediction_divider");
        final SwitchPreference showPredictions = (SwitchPreference) findPreference("pref_show_predictions");
        // Adding or removing the row keeps predictionMax visible only while predictions are on;
        // returning true accepts the new value.
        showPredictions.setOnPreferenceChangeListener((pref, newValue) -> {
            if ((boolean) newValue)
                drawerCategory.addPreference(predictionMax);
            else
                drawerCategory.removePreference(predictionMax);
            return true;
        });
        // Applies the same rule to the stored state, since the listener reacts only to changes.
        if (showPredictions.isChecked())
            drawerCategory.addPreference(predictionMax);
        else
            drawerCategory.removePreference(predictionMax);

        blurStrengthPref = (SeekbarExpandedPreference) findPreference("pages_drawer_blur_strength");
        // Loads the strength saved in App.getPrefs(), or 50 when none is stored.
        blurStrengthPref.setValue(App.getPrefs().getInt("pages_drawer_blur_strength", 50));
        blurSwitch = (SwitchPreference) findPreference("pages_enable_drawer_blur");
        blurSwitch.setEnabled(!isTablet);
        // updateBlurPreference, called later in this method, replaces this listener with one of
        // its own.
        blurSwitch.setOnPreferenceChangeListener((pref, newValue) -> {
            if ((boolean) newValue)
                drawerCategory.addPreference(blurStrengthPref);
            else
                drawerCategory.removePreference(blurStrengthPref);
            return true;
        });
        // The slider appears only when the switch is usable (not a tablet) and on.
        if (blurSwitch.isEnabled() && blurSwitch.isChecked())
            drawerCategory.addPreference(blurStrengthPref);
        else
            drawerCategory.removePreference(blurStrengthPref);
        if (!UiThreadHelper.hasStoragePermission())
            blurSwitch.setChecked(false);

        // Must come after blurSwitch, drawerCategory and blurStrengthPref are assigned, because it
        // uses all three.
        updateBlurPreference();

        // Open the drawer tabs screen on click
        Preference drawerTabsPref = findPreference("pages_drawer_tabs");
        drawerTabsPref.setOnPreferenceClickListener(preference -> {
            // The class name serves as both the fragment tag and the back-stack name, so Back
            // returns to this screen, with fades both ways.
            String tag = DrawerTabsFragment.class.getName();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out,
                    R.animator.fade_in, R.animator.fade_out);
            transaction.replace(R.id.container, new DrawerTabsFragment(), tag);
            transaction.addToBackStack(tag);
            transaction.commit();
            return false;
        });

        // Open the drawer folders screen on click
        Preference drawerFoldersPref = findPreference("pages_drawer_folders");
        drawerFoldersPref.setOnPreferenceClickListener(preference -> {
            // Same transaction pattern as the tabs row, but targeting the folders screen.
            String tag = DrawerFoldersFragment.class.getName();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out,
                    R.animator.fade_in, R.animator.fade_out);
            transaction.replace(R.id.container, new DrawerFoldersFragment(), tag);
            transaction.addToBackStack(tag);
            transaction.commit();
            return false;
        });

        for (String key : dependentPrefKeys) {
            Preference pref = findPreference(key);
            Utilities.setPreferencePro(getActivity(), pref, Utilities.isProApp() == 57895187);
        }
    }

    /**
     * Builds "<text of summaryRes>.\n\n<limitations text>.": two sentences separated by a blank line.
     */
    public final void setBlurSummary(int summaryRes) {
        String summary = getString(summaryRes) + ".\n\n" + getString(R.string.pages_blur_limitations_lwp) +
                ".";
        blurSwitch.setSummary(summary);
    }

    /**
     * With permission, the switch toggles the strength slider and keeps its new value. Without
     * permission, a change instead asks SettingsActivity for read and write storage access under
     * code 15724. It returns false so the switch stays unchanged, and onRequestPermissionsResult
     * then calls back here.
     */
    public final void updateBlurPreference() {
        if (UiThreadHelper.hasStoragePermission()) {
            setBlurSummary(R.string.pages_enable_drawer_blur_summary);
            blurSwitch.setOnPreferenceChangeListener((pref, newValue) -> {
                if ((boolean) newValue)
                    drawerCategory.addPreference(blurStrengthPref);
                else
                    drawerCategory.removePreference(blurStrengthPref);
                return true;
            });

            return;
        }
        // The hosting activity must be a SettingsActivity, or the cast in this listener fails.
        setBlurSummary(R.string.pages_blur_permission);
        blurSwitch.setOnPreferenceChangeListener((pref, newValue) -> {
            ((SettingsActivity) getActivity()).requestPermissionsFor(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 15724);
            return false;
        });
    }
}
