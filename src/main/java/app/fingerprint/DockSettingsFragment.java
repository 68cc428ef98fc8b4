/*
 * Builds the dock settings screen from an XML preference resource and keeps dependent controls in
 * step with the switches that govern them. onCreatePreferences looks up each preference, sets
 * initial visibility and enabled state from stored values, and attaches listeners. The nested
 * listener classes and the lambdas then apply the same rules whenever a switch changes. The fields
 * dockBlurSwitch, dockBlurSeekbar and isTablet are shared with DockToggleListener and onResume, so
 * onCreatePreferences must run first to fill them. Blur depends on storage permission:
 * bindBlurSummaryListener picks the switch summary and listener, and onRequestPermissionsResult
 * calls it again after a permission request.
 */
package app.fingerprint;

import android.Manifest;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.SwitchPreference;

import com.android.launcher3.Utilities;
import com.android.launcher3.util.UiThreadHelper;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.views.SeekbarExpandedPreference;

public class DockSettingsFragment extends BasePreferenceFragment {

    /**
     * Keys of preferences marked as pro-only at the end of onCreatePreferences; each key is looked
     * up in the loaded XML resource.
     */
    public static final String[] proPreferenceKeys = {
            "pages_two_row_dock",
    };
    public PreferenceCategory dockCategory;
    public SwitchPreference dockBlurSwitch;
    public SeekbarExpandedPreference dockBlurSeekbar;
    /**
     * Both are set once in onCreatePreferences: dockDisabled is the stored pages_enable_dock value
     * inverted. They feed the blur switch's enabled rule in onResume.
     */
    public boolean dockDisabled, isTablet;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.interface_dock_prefs);

        isTablet = UiThreadHelper.isTablet(getContext());
        dockCategory = (PreferenceCategory) findPreference("dock");

        // Set values for Dock Indicator and Dock Indicator Animation
        Preference dockIndicator = findPreference("pages_style_indicator");
        Preference dockAnimation = findPreference("pages_indicator_animation");

        SwitchPreference dockShowPageIndicator = (SwitchPreference) findPreference("pages_show_drawer_indicator");
        // Shows or hides the indicator style and animation rows together with this switch.
        dockShowPageIndicator.setOnPreferenceChangeListener(new IndicatorToggleListener(dockIndicator, dockAnimation));

        // Set default state
        dockIndicator.setVisible(dockShowPageIndicator.isChecked());
        // The listener fires only on later changes, so the initial visibility is taken from the
        // stored switch value here.
        dockAnimation.setVisible(dockShowPageIndicator.isChecked());

        /* Dock Blur Settings */

        // bind blur strength seekbar
        dockBlurSeekbar = (SeekbarExpandedPreference) findPreference("pages_dock_blur_strength");
        // Falls back to 50 when nothing is stored yet, for example on first launch.
        dockBlurSeekbar.setProgress(App.getPrefs().getInt("pages_dock_blur_strength", 50));

        // Bind blur strength switch to display blur strength seekbar
        dockBlurSwitch = (SwitchPreference) findPreference("pages_enable_dock_blur");
        // Blur is offered only on non-tablets in portrait. A later step recomputes this rule with
        // the dock-disabled state included.
        dockBlurSwitch.setEnabled(!isTablet && !Utilities.isLandscapeMode());
        // bindBlurSummaryListener, called further down, replaces this listener with one chosen by
        // permission state.
        dockBlurSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
            if ((boolean) newValue) {
                dockCategory.addPreference(dockBlurSeekbar);
            } else {
                dockCategory.removePreference(dockBlurSeekbar);
            }
            // Returning true lets the preference store the new value.
            return true;
        });

        // Set default state
        if (dockBlurSwitch.isEnabled() && dockBlurSwitch.isChecked()) {
            dockCategory.addPreference(dockBlurSeekbar);
        } else {
            dockCategory.removePreference(dockBlurSeekbar);
        }

        // Disable blur if we do not have permission to access external storage.
        if (!UiThreadHelper.hasStoragePermission()) {
            // setChecked does not invoke the change listener, so the seekbar has to be removed
            // explicitly as well.
            dockBlurSwitch.setChecked(false);
            dockCategory.removePreference(dockBlurSeekbar);
        }

        // Sets the blur summary and replaces the blur listener according to the current permission
        // state.
        bindBlurSummaryListener();

        /* Dock Height Settings */

        SeekbarExpandedPreference dockHeightBar = (SeekbarExpandedPreference) findPreference("dock_height");
        // Falls back to 100 when no height is stored.
        dockHeightBar.setProgress(App.getPrefs().getInt("dock_height", 100));

        SwitchPreference dockHeightToggle = (SwitchPreference) findPreference("dock_height_toggle");
        dockHeightToggle.setOnPreferenceChangeListener(new DockHeightToggleListener(dockHeightBar));

        /* Other Settings */

        SwitchPreference dockShadow = (SwitchPreference) findPreference("pages_enable_dock_shadow");

        Preference dockTwoRow = findPreference("pages_two_row_dock");
        Preference dockDrawerAllApps = findPreference("pages_show_app_drawer_icon");
        Preference dockStyle = findPreference("pages_style_dock");

        // Bind dock disabler switch
        SwitchPreference dockDisableSwitch = (SwitchPreference) findPreference("pages_enable_dock");
        // A single listener enables or disables every dock-dependent control when the dock itself
        // is switched.
        dockDisableSwitch.setOnPreferenceChangeListener(new DockToggleListener(this, dockStyle, dockTwoRow, dockDrawerAllApps, dockShadow, dockHeightToggle, dockHeightBar));

        // Set default dock disabler
        dockDisabled = !App.getPrefs().getBoolean("pages_enable_dock", true);

        dockStyle.setEnabled(!dockDisabled);
        dockTwoRow.setEnabled(!dockDisabled);
        dockDrawerAllApps.setEnabled(!dockDisabled);
        dockShadow.setEnabled(!dockDisabled);
        // The blur switch needs the dock enabled, a non-tablet device and portrait. For example, a
        // phone held in landscape with the dock on still gets a disabled switch.
        dockBlurSwitch.setEnabled(!dockDisabled && !isTablet && !Utilities.isLandscapeMode());
        dockBlurSeekbar.setEnabled(!dockDisabled);
        dockShadow.setEnabled(!dockDisabled);
        dockHeightToggle.setEnabled(!dockDisabled);
        // The height bar is shown only while its toggle is both enabled and checked, so a disabled
        // dock hides it.
        dockHeightBar.setVisible(dockHeightToggle.isEnabled() && dockHeightToggle.isChecked());

        // Mark pro-only preferences
        for (String preferenceKey : proPreferenceKeys) {
            Preference pref = findPreference(preferenceKey);
            // The third argument is true only when isProApp returns exactly the constant compared
            // here.
            Utilities.setPreferencePro(getActivity(), pref, Utilities.isProApp() == 57895187);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Update Dock Blur switch as user may update settings.
        dockBlurSwitch.setEnabled(!dockDisabled && !isTablet && !Utilities.isLandscapeMode());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches the request code passed in bindBlurSummaryListener; results for any other code
        // are ignored. Rebinding installs the add/remove listener once permission has been
        // granted.
        if (requestCode == 15725) {
            bindBlurSummaryListener();
        }
    }


    /**
     * Joins the base summary with both limitation strings. For example, "A", "B" and "C" become
     * "A.\n\nB C.".
     */
    public final void setBlurSummary(int summaryRes) {
        String baseSummary = getString(summaryRes);
        String blurLimitations = getString(R.string.pages_blur_limitations_lwp);
        String blurLandLimitations = getString(R.string.pages_blur_limitations_land);
        String fullSummary = baseSummary + ".\n\n" + blurLimitations + " " + blurLandLimitations + ".";

        dockBlurSwitch.setSummary(fullSummary);
    }


    /**
     * With permission, the switch adds and removes the seekbar. Without it, the switch shows the
     * permission summary and, when touched, requests storage access instead.
     */
    public final void bindBlurSummaryListener() {
        if (UiThreadHelper.hasStoragePermission()) {
            setBlurSummary(R.string.pages_enable_dock_blur_summary);
            dockBlurSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
                if ((boolean) newValue) {
                    dockCategory.addPreference(dockBlurSeekbar);
                } else {
                    dockCategory.removePreference(dockBlurSeekbar);
                }
                return true;
            });
        } else {
            setBlurSummary(R.string.pages_blur_permission);
            dockBlurSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
                // Create permission string array.
                String[] permissions = {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };

                ((SettingsActivity) getActivity()).requestPermissionsFor(permissions, 15725);

                // Returning false leaves the switch unchanged, so it stays off until permission is
                // granted and the user toggles it again.
                return false;
            });
        }
    }

    public static class IndicatorToggleListener implements Preference.OnPreferenceChangeListener {

        private final Preference indicator;
        private final Preference indicatorAnim;

        public IndicatorToggleListener(Preference pagesStyle, Preference pagesAnimation) {
            this.indicator = pagesStyle;
            this.indicatorAnim = pagesAnimation;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // The cast expects a Boolean, which is the value type a SwitchPreference passes.
            boolean shouldEnable = (boolean) newValue;
            indicator.setVisible(shouldEnable);
            indicatorAnim.setVisible(shouldEnable);
            return true;
        }
    }

    public static class DockHeightToggleListener implements Preference.OnPreferenceChangeListener {
        private final SeekbarExpandedPreference dockHeightBar;

        public DockHeightToggleListener(SeekbarExpandedPreference dockHeightBar) {
            this.dockHeightBar = dockHeightBar;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            boolean shouldEnable = (boolean) newValue;

            if (shouldEnable) {
                // Only visibility changes here; the bar's enabled state is left as it is.
                dockHeightBar.setVisible(true);
            } else {
                dockHeightBar.setVisible(false);
            }

            return true;
        }
    }

    public static class DockToggleListener implements Preference.OnPreferenceChangeListener {
        private final Preference dockStyle, dockTwoRow, dockDrawer;
        private final SwitchPreference dockShadow, dockHeightToggle;
        private final SeekbarExpandedPreference dockHeightBar;
        private final DockSettingsFragment dockSettingsFragment;

        public DockToggleListener(DockSettingsFragment dockSettingsFragment, Preference dockStyle, Preference dockTwoRow, Preference dockDrawer, SwitchPreference dockShadow, SwitchPreference dockHeightToggle, SeekbarExpandedPreference dockHeightBar) {
            this.dockStyle = dockStyle;
            this.dockTwoRow = dockTwoRow;
            this.dockDrawer = dockDrawer;
            this.dockShadow = dockShadow;
            this.dockHeightToggle = dockHeightToggle;
            this.dockHeightBar = dockHeightBar;
            this.dockSettingsFragment = dockSettingsFragment;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Parses via the string form: "true" in any letter case gives true, and anything else
            // gives false.
            boolean shouldEnable = Boolean.valueOf(newValue.toString());
            dockStyle.setEnabled(shouldEnable);
            dockTwoRow.setEnabled(shouldEnable);
            dockDrawer.setEnabled(shouldEnable);
            dockShadow.setEnabled(shouldEnable);
            // Applies the same blur rule as onCreatePreferences, now using the new dock value.
            dockSettingsFragment.dockBlurSwitch.setEnabled(shouldEnable && !dockSettingsFragment.isTablet && !Utilities.isLandscapeMode());
            dockSettingsFragment.dockBlurSeekbar.setEnabled(shouldEnable);
            dockShadow.setEnabled(shouldEnable);
            dockHeightToggle.setEnabled(shouldEnable);
            // The height toggle was enabled or disabled just above, so the bar is hidden whenever
            // the dock is turned off, whatever the toggle's checked state.
            dockHeightBar.setVisible(shouldEnable && dockHeightToggle.isEnabled() && dockHeightToggle.isChecked());

            return true;
        }
    }

}
