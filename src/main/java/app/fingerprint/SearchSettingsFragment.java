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

/**
 * Settings screen for search bars and smartspace. Switches that would show conflicting bars
 * disable each other.
 */
public class SearchSettingsFragment extends BasePreferenceFragment {

    /**
     * Keys gated behind the pro check at the end of onCreatePreferences.
     */
    public static final String[] SEARCH_PREF_KEYS = new String[]{
            "pref_smartspace",
            "google_smartspace",
            "pref_show_smartspace_in_dock"
    };

    /**
     * Enables the target only while at least one of the three switches is checked. dockSearch is
     * not consulted, and the method always returns true.
     */
    public static boolean updateSmartspaceEnabled(Preference preference, SwitchPreference smartspaceNew, SwitchPreference workspaceSearch, SwitchPreference smartspaceInDock, Preference dockSearch) {
        preference.setEnabled(
                smartspaceNew.isChecked()
                || workspaceSearch.isChecked()
                || smartspaceInDock.isChecked()
        );
        return true;
    }

    /**
     * Enabled states are read from checked states only, never from another switch's enabled state,
     * so these calls can run in any order. smartspaceNew and smartspaceInDock disable each other,
     * as do drawerSearch and dockSearch.
     */
    public static boolean updateSearchBarDependencies(SwitchPreference smartspaceNew, SwitchPreference smartspaceInDock, SwitchPreference dockSearch, SwitchPreference drawerSearch, Preference workspaceSearch, SharedPreferences prefs, Preference dockSearch2) {
        smartspaceNew.setEnabled(
                !smartspaceInDock.isChecked()
                && !dockSearch.isChecked()
        );
        smartspaceInDock.setEnabled(
                !smartspaceNew.isChecked()
                && !drawerSearch.isChecked()
        );
        drawerSearch.setEnabled(
                !smartspaceInDock.isChecked()
                && !dockSearch.isChecked()
        );
        dockSearch.setEnabled(
                !drawerSearch.isChecked()
                && !smartspaceNew.isChecked()
        );
        workspaceSearch.setEnabled(
                smartspaceInDock.isChecked()
                || drawerSearch.isChecked()
        );
        // This runs on every call, so pref_smartspace is cleared whatever the switches show. apply
        // writes asynchronously.
        prefs.edit().putBoolean("pref_smartspace", false).apply();
        return true;
    }

    /**
     * smartspaceNew and drawerSearch follow the same exclusions as in updateSearchBarDependencies.
     * Here workspaceSearch follows smartspaceNew or dockSearch.
     */
    public static boolean updateDockDependencies(SwitchPreference smartspaceNew, SwitchPreference smartspaceInDock, SwitchPreference dockSearch, SwitchPreference drawerSearch, Preference workspaceSearch, Preference dockSearch2) {
        smartspaceNew.setEnabled(
                !smartspaceInDock.isChecked() &&
                    !dockSearch.isChecked()
        );
        
        drawerSearch.setEnabled(
                !dockSearch.isChecked() &&
                    !smartspaceInDock.isChecked()
        );

        workspaceSearch.setEnabled(
                smartspaceNew.isChecked()
                || dockSearch.isChecked()
        );
        return true;
    }

    /**
     * This differs from updateDockDependencies only in what enables workspaceSearch: drawerSearch,
     * smartspaceInDock or dockSearch2.
     */
    public static boolean updateDrawerDependencies(SwitchPreference smartspaceNew, SwitchPreference smartspaceInDock, SwitchPreference dockSearch, SwitchPreference drawerSearch, Preference workspaceSearch, SwitchPreference dockSearch2, Preference drawerSearch2) {
        smartspaceNew.setEnabled(
                !smartspaceInDock.isChecked() &&
                    !dockSearch.isChecked()
        );
        drawerSearch.setEnabled(
                !dockSearch.isChecked() &&
                    !smartspaceInDock.isChecked()
        );

        workspaceSearch.setEnabled(
                drawerSearch.isChecked()
                || smartspaceInDock.isChecked()
                || dockSearch2.isChecked()
        );
        return true;
    }

    /**
     * Returns "use_fahrenheit" only when the country resolves to US, compared case-insensitively.
     * No context, no telephony service or any other country gives "use_celsius".
     */
    public static String getTemperatureUnitPref() {
        final Context context = LauncherAppState.INSTANCE.mContext;
        if (context == null) {
            return "use_celsius";
        }

        final TelephonyManager teleMgr = ((TelephonyManager) context.getSystemService("phone"));
        // Without a TelephonyManager the locale fallback is skipped too, so the result is Celsius.
        if (teleMgr != null) {
            String isoCode = teleMgr.getNetworkCountryIso();
            // Fall back to the configured locale when the network reports no country
            String country = TextUtils.isEmpty(isoCode) ? context.getResources().getConfiguration().locale.getCountry() : isoCode;

            if (Locale.US.getCountry().equalsIgnoreCase(country)) {
                return "use_fahrenheit";
            }
        }
        return "use_celsius";
    }

    /**
     * Same as updateDrawerDependencies, except workspaceSearch follows dockSearch, drawerSearch or
     * dockSearch2.
     */
    public static boolean updateSmartspaceInDockDependencies(SwitchPreference smartspaceNew, SwitchPreference smartspaceInDock, SwitchPreference dockSearch, SwitchPreference drawerSearch, Preference workspaceSearch, SwitchPreference dockSearch2, Preference drawerSearch2) {
        smartspaceNew.setEnabled(
                !smartspaceInDock.isChecked() &&
                    !dockSearch.isChecked()
        );
        
        drawerSearch.setEnabled(
                !smartspaceInDock.isChecked() &&
                    !dockSearch.isChecked()
        );

        workspaceSearch.setEnabled(
                dockSearch.isChecked()
                || drawerSearch.isChecked()
                || dockSearch2.isChecked()
        );
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.widget_preferences);

        final SharedPreferences prefs = App.getPrefs();
        // Keys do not match variable names. For example, smartspaceInDock is bound to
        // pref_show_drawer_search_bar and drawerSearch to pref_show_smartspace_in_dock.
        final SwitchPreference smartspaceNew = findPreference("pref_smartspace");
        final SwitchPreference smartspaceInDock = findPreference("pref_show_drawer_search_bar");
        final SwitchPreference dockSearch = findPreference("pref_show_dock_search_bar");
        final SwitchPreference drawerSearch = findPreference("pref_show_smartspace_in_dock");
        final SwitchPreference workspaceSearch = findPreference("pref_show_workspace_search_bar");
        final Preference showWidgets = findPreference("google_qsb");
        final Preference showWidgets2 = findPreference("google_smartspace");
        // Disable the options that conflict with ones already switched on
        dockSearch.setEnabled(!drawerSearch.isChecked() && !workspaceSearch.isChecked());
        drawerSearch.setEnabled(!dockSearch.isChecked() && !smartspaceNew.isChecked());
        smartspaceNew.setEnabled(!drawerSearch.isChecked() && !workspaceSearch.isChecked());
        workspaceSearch.setEnabled(!smartspaceNew.isChecked() && !dockSearch.isChecked());
        // showWidgets opens the QSB screen and is usable only while one of its three switches is
        // on. showWidgets2 likewise depends on the two smartspace switches.
        showWidgets.setEnabled(
                dockSearch.isChecked()
                || workspaceSearch.isChecked()
                || smartspaceInDock.isChecked()
        );
        showWidgets2.setEnabled(
                drawerSearch.isChecked()
                || smartspaceNew.isChecked()
        );

        dockSearch.setOnPreferenceChangeListener(new SearchSettingsListener(
                drawerSearch,
                dockSearch,
                smartspaceNew,
                workspaceSearch,
                showWidgets,
                smartspaceInDock
        ));
        
        smartspaceInDock.setOnPreferenceChangeListener(new DrawerSearchListener(
                showWidgets,
                workspaceSearch,
                dockSearch,
                smartspaceInDock
        ));
        
        drawerSearch.setOnPreferenceChangeListener(new SmartspaceInDockListener(
                dockSearch,
                drawerSearch,
                workspaceSearch,
                smartspaceNew,
                showWidgets2,
                prefs
        ));
        
        smartspaceNew.setOnPreferenceChangeListener(new SmartspaceListener(
                drawerSearch,
                dockSearch,
                smartspaceNew,
                workspaceSearch,
                showWidgets2
        ));
        
        workspaceSearch.setOnPreferenceChangeListener(new WorkspaceSearchListener(
                smartspaceNew,
                drawerSearch,
                workspaceSearch,
                dockSearch,
                showWidgets,
                smartspaceInDock
        ));
        
        // Replaces this screen with QsbSettingsFragment using fades. The back stack entry is
        // tagged with the class name, so back returns here. Returning false leaves the click not
        // marked as handled.
        showWidgets.setOnPreferenceClickListener((p) -> {
            final String fragmentTag = QsbSettingsFragment.class.getName();
            final FragmentTransaction fm = getFragmentManager().beginTransaction();
            fm.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, R.animator.fade_in, R.animator.fade_out);
            fm.replace(R.id.container, new QsbSettingsFragment(), fragmentTag);
            fm.addToBackStack(fragmentTag);
            fm.commit();
            return false;
        });
        
        // Same navigation as above, to SmartspaceSettingsFragment.
        showWidgets2.setOnPreferenceClickListener((p) -> {
            final String fragmentTag = SmartspaceSettingsFragment.class.getName();
            final FragmentTransaction fm = getFragmentManager().beginTransaction();
            fm.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, R.animator.fade_in, R.animator.fade_out);
            fm.replace(R.id.container, new SmartspaceSettingsFragment(), fragmentTag);
            fm.addToBackStack(fragmentTag);
            fm.commit();
            return false;
        });
        // Each key in SEARCH_PREF_KEYS is gated on the pro check. The last argument is true only
        // when isProApp returns exactly 57895187.
        for (String preferenceToGate: SEARCH_PREF_KEYS) {
            final Preference p = findPreference(preferenceToGate);
            Utilities.setPreferencePro(getContext(), p, Utilities.isProApp() == 57895187);
        }
    }
}
