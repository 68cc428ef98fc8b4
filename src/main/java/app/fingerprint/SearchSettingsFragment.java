/*
 * Builds the search and smartspace settings screen from an XML resource and keeps four conflicting
 * display switches consistent. onCreatePreferences looks each preference up by key, sets initial
 * enabled states from the checked states, and installs one change listener per switch, built from
 * those same preference objects. The static update methods recompute the same rules from current
 * checked states and return true. Two entries open sub-screens through fragment transactions, and
 * the keys in SEARCH_PREF_KEYS are gated with Utilities.setPreferencePro. getTemperatureUnitPref
 * separately picks a temperature unit from the network or locale country.
 */
package app.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;

import java.util.Locale;

import projekt.launcher.App;
import projekt.launcher.R;

public class SearchSettingsFragment extends BasePreferenceFragment {

    /**
     * Looked up one by one at the end of onCreatePreferences and each passed to
     * Utilities.setPreferencePro.
     */
    public static final String[] SEARCH_PREF_KEYS = new String[]{
            "pref_smartspace",
            "google_smartspace",
            "pref_show_smartspace_in_dock"
    };

    /**
     * Enables the target only while at least one of the three switches is checked. The changed
     * preference is not consulted, and the method always returns true.
     */
    public static boolean updateQsbSettingsEnabled(Preference qsbSettings, SwitchPreference workspaceSearch, SwitchPreference dockSearch, SwitchPreference drawerSearch, Preference changed) {
        // Example: with only drawerSearch checked the page stays enabled; once all three are
        // unchecked it is disabled.
        qsbSettings.setEnabled(
                workspaceSearch.isChecked()
                || dockSearch.isChecked()
                || drawerSearch.isChecked()
        );
        return true;
    }

    /**
     * Enabled states are read from checked states only, never from another switch's enabled state,
     * so these calls can run in any order. dockSearch and smartspaceInDock disable each other,
     * as do smartspaceNew and workspaceSearch.
     */
    public static boolean updateSmartspaceInDockDependencies(SwitchPreference dockSearch, SwitchPreference smartspaceInDock, SwitchPreference workspaceSearch, SwitchPreference smartspaceNew, Preference smartspaceSettings, SharedPreferences prefs, Preference changed) {
        // Example: with only smartspaceInDock checked, dockSearch and smartspaceNew are disabled
        // while smartspaceInDock and workspaceSearch stay enabled.
        dockSearch.setEnabled(
                !smartspaceInDock.isChecked()
                && !workspaceSearch.isChecked()
        );
        smartspaceInDock.setEnabled(
                !dockSearch.isChecked()
                && !smartspaceNew.isChecked()
        );
        smartspaceNew.setEnabled(
                !smartspaceInDock.isChecked()
                && !workspaceSearch.isChecked()
        );
        workspaceSearch.setEnabled(
                !smartspaceNew.isChecked()
                && !dockSearch.isChecked()
        );
        smartspaceSettings.setEnabled(
                smartspaceInDock.isChecked()
                || smartspaceNew.isChecked()
        );
        // Writes false under the pref_smartspace key on every call, after all checked states above
        // have been read; apply() saves asynchronously.
        prefs.edit().putBoolean("pref_smartspace", false).apply();
        return true;
    }

    /**
     * smartspaceInDock and workspaceSearch follow the same exclusions as in
     * updateSmartspaceInDockDependencies. Here smartspaceSettings follows smartspaceInDock or
     * smartspaceNew.
     */
    public static boolean updateSmartspaceDependencies(SwitchPreference smartspaceInDock, SwitchPreference dockSearch, SwitchPreference smartspaceNew, SwitchPreference workspaceSearch, Preference smartspaceSettings, Preference changed) {
        // Unlike updateSmartspaceInDockDependencies, dockSearch and smartspaceNew keep their
        // enabled state here and nothing is written to SharedPreferences.
        smartspaceInDock.setEnabled(
                !dockSearch.isChecked() &&
                    !smartspaceNew.isChecked()
        );
        
        workspaceSearch.setEnabled(
                !smartspaceNew.isChecked() &&
                    !dockSearch.isChecked()
        );

        smartspaceSettings.setEnabled(
                smartspaceInDock.isChecked()
                || smartspaceNew.isChecked()
        );
        return true;
    }

    /**
     * This differs from updateSmartspaceDependencies only in the page it enables: qsbSettings,
     * following workspaceSearch, dockSearch or drawerSearch.
     */
    public static boolean updateDockSearchDependencies(SwitchPreference smartspaceInDock, SwitchPreference dockSearch, SwitchPreference smartspaceNew, SwitchPreference workspaceSearch, Preference qsbSettings, SwitchPreference drawerSearch, Preference changed) {
        // smartspaceNew is read here but its own enabled state is left as it was.
        smartspaceInDock.setEnabled(
                !dockSearch.isChecked() &&
                    !smartspaceNew.isChecked()
        );
        workspaceSearch.setEnabled(
                !smartspaceNew.isChecked() &&
                    !dockSearch.isChecked()
        );

        qsbSettings.setEnabled(
                workspaceSearch.isChecked()
                || dockSearch.isChecked()
                || drawerSearch.isChecked()
        );
        return true;
    }

    /**
     * Returns use_fahrenheit only when the country resolves to US; every other path, including a
     * null context or no telephony service, returns use_celsius.
     */
    public static String getTemperatureUnitPref() {
        // Taken from the LauncherAppState singleton instead of this fragment, so the method needs
        // no instance.
        final Context context = LauncherAppState.INSTANCE.mContext;
        if (context == null) {
            return "use_celsius";
        }

        // getSystemService may return null, and the country check is then skipped.
        final TelephonyManager teleMgr = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        if (teleMgr != null) {
            String isoCode = teleMgr.getNetworkCountryIso();
            // Fall back to the configured locale when the network reports no country
            String country = TextUtils.isEmpty(isoCode) ? context.getResources().getConfiguration().locale.getCountry() : isoCode;

            // The comparison ignores case because network ISO codes are lowercase, so us matches
            // US.
            if (Locale.US.getCountry().equalsIgnoreCase(country)) {
                return "use_fahrenheit";
            }
        }
        return "use_celsius";
    }

    /**
     * smartspaceNew and dockSearch follow the same exclusions as in
     * updateSmartspaceInDockDependencies, and qsbSettings follows workspaceSearch, dockSearch or
     * drawerSearch as in updateDockSearchDependencies.
     */
    public static boolean updateWorkspaceSearchDependencies(SwitchPreference smartspaceNew, SwitchPreference smartspaceInDock, SwitchPreference workspaceSearch, SwitchPreference dockSearch, Preference qsbSettings, SwitchPreference drawerSearch, Preference changed) {
        // Example: with only workspaceSearch checked, smartspaceNew and dockSearch are disabled
        // and qsbSettings is enabled; smartspaceInDock and workspaceSearch keep their enabled
        // state.
        smartspaceNew.setEnabled(
                !smartspaceInDock.isChecked() &&
                    !workspaceSearch.isChecked()
        );
        
        dockSearch.setEnabled(
                !smartspaceInDock.isChecked() &&
                    !workspaceSearch.isChecked()
        );

        qsbSettings.setEnabled(
                workspaceSearch.isChecked()
                || dockSearch.isChecked()
                || drawerSearch.isChecked()
        );
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Each key looked up below is expected in this resource; a missing one makes
        // findPreference return null, and the first method call on it then throws.
        addPreferencesFromResource(R.xml.widget_preferences);

        // Only SmartspaceInDockListener receives prefs.
        final SharedPreferences prefs = App.getPrefs();
        // smartspaceNew is stored under pref_smartspace, the key that
        // updateSmartspaceInDockDependencies overwrites with false.
        final SwitchPreference smartspaceNew = findPreference("pref_smartspace");
        final SwitchPreference drawerSearch = findPreference("pref_show_drawer_search_bar");
        final SwitchPreference dockSearch = findPreference("pref_show_dock_search_bar");
        final SwitchPreference smartspaceInDock = findPreference("pref_show_smartspace_in_dock");
        final SwitchPreference workspaceSearch = findPreference("pref_show_workspace_search_bar");
        final Preference qsbSettings = findPreference("google_qsb");
        final Preference smartspaceSettings = findPreference("google_smartspace");
        // Disable the options that conflict with ones already switched on
        dockSearch.setEnabled(!smartspaceInDock.isChecked() && !workspaceSearch.isChecked());
        // Each switch is disabled by two of the other three. dockSearch and smartspaceNew never
        // block each other, and neither do smartspaceInDock and workspaceSearch, so with nothing
        // checked all four stay enabled.
        smartspaceInDock.setEnabled(!dockSearch.isChecked() && !smartspaceNew.isChecked());
        smartspaceNew.setEnabled(!smartspaceInDock.isChecked() && !workspaceSearch.isChecked());
        workspaceSearch.setEnabled(!smartspaceNew.isChecked() && !dockSearch.isChecked());
        // qsbSettings opens the QSB screen and is usable only while one of its three switches is
        // on. smartspaceSettings likewise depends on the two smartspace switches.
        qsbSettings.setEnabled(
                dockSearch.isChecked()
                || workspaceSearch.isChecked()
                || drawerSearch.isChecked()
        );
        smartspaceSettings.setEnabled(
                smartspaceInDock.isChecked()
                || smartspaceNew.isChecked()
        );

        // The arguments of each listener follow the parameter order of the matching static method,
        // here updateDockSearchDependencies, so both see the same preference objects.
        dockSearch.setOnPreferenceChangeListener(new SearchSettingsListener(
                smartspaceInDock,
                dockSearch,
                smartspaceNew,
                workspaceSearch,
                qsbSettings,
                drawerSearch
        ));
        
        // Same arguments, in the same order, as updateQsbSettingsEnabled.
        drawerSearch.setOnPreferenceChangeListener(new DrawerSearchListener(
                qsbSettings,
                workspaceSearch,
                dockSearch,
                drawerSearch
        ));
        
        // Same arguments as updateSmartspaceInDockDependencies, including prefs.
        smartspaceInDock.setOnPreferenceChangeListener(new SmartspaceInDockListener(
                dockSearch,
                smartspaceInDock,
                workspaceSearch,
                smartspaceNew,
                smartspaceSettings,
                prefs
        ));
        
        // Same arguments as updateSmartspaceDependencies.
        smartspaceNew.setOnPreferenceChangeListener(new SmartspaceListener(
                smartspaceInDock,
                dockSearch,
                smartspaceNew,
                workspaceSearch,
                smartspaceSettings
        ));
        
        // Same arguments as updateWorkspaceSearchDependencies.
        workspaceSearch.setOnPreferenceChangeListener(new WorkspaceSearchListener(
                smartspaceNew,
                smartspaceInDock,
                workspaceSearch,
                dockSearch,
                qsbSettings,
                drawerSearch
        ));
        
        // Swaps QsbSettingsFragment into R.id.container with fade animations on both enter and
        // pop, and adds it to the back stack under its class name so Back returns here.
        qsbSettings.setOnPreferenceClickListener((p) -> {
            final String fragmentTag = QsbSettingsFragment.class.getName();
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, R.animator.fade_in, R.animator.fade_out);
            transaction.replace(R.id.container, new QsbSettingsFragment(), fragmentTag);
            transaction.addToBackStack(fragmentTag);
            transaction.commit();
            // Returning false leaves the preference's own click handling to run as well.
            return false;
        });
        
        // Same transaction pattern as the QSB entry, for SmartspaceSettingsFragment.
        smartspaceSettings.setOnPreferenceClickListener((p) -> {
            final String fragmentTag = SmartspaceSettingsFragment.class.getName();
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, R.animator.fade_in, R.animator.fade_out);
            transaction.replace(R.id.container, new SmartspaceSettingsFragment(), fragmentTag);
            transaction.addToBackStack(fragmentTag);
            transaction.commit();
            return false;
        });
        for (String preferenceToGate: SEARCH_PREF_KEYS) {
            final Preference p = findPreference(preferenceToGate);
            // The third argument is true only when isProApp() returns exactly this constant.
            Utilities.setPreferencePro(getContext(), p, Utilities.isProApp() == 57895187);
        }
    }
}
