/*
 * Builds the launcher's top settings page from a preference XML. It wires each tab entry to a
 * click listener and adjusts some entries to the device state. onCreatePreferences inflates the
 * screen, looks up entries by key and fills the setDefaultPref and backupResetPref fields, so it
 * must run before onResume and onRequestPermissionsResult reuse them. getHomePackage resolves the
 * current HOME activity, which drives the set-default summary and whether that entry is shown at
 * all. The value of Utilities.isProApp() picks the get-plus entry's label and listener and,
 * through lockProTabs, the pro flag on each PRO_TABS key.
 */
package app.fingerprint;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;

import com.android.launcher3.Utilities;
import com.android.launcher3.util.UiThreadHelper;

import projekt.launcher.App;
import projekt.launcher.ProjektDummyLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import projekt.launcher.activities.backupreset.BackupResetActivity;
import projekt.launcher.fragments.behaviour.GesturesFragment;
import projekt.launcher.fragments.layout.InterfaceFragment;

public class HomeSettingsFragment extends BasePreferenceFragment  {

    /**
     * Preference keys that lockProTabs marks as pro; each key must exist in the group passed to
     * it, because findPreference looks it up by this exact string.
     */
    public static final String[] PRO_TABS = new String[] {
            "tab_typography"
    };

    /**
     * Every key listed in PRO_TABS gets the same pro flag, so a tab added to the array is covered
     * here without further code. Settings search applies it too when no home page is shown.
     */
    public static void lockProTabs(SettingsActivity settingsActivity, PreferenceGroup tabs) {
        for (String tab : PRO_TABS) {
            // The flag is true only when isProApp() returns exactly this value, and any other
            // return value passes false. findPreference on a group also searches its nested
            // categories, so a tab key can sit anywhere under the group.
            Utilities.setPreferencePro(settingsActivity, tabs.findPreference(tab), Utilities.isProApp() == 57895187 );
        }
    }

    /**
     * Kept as a field because onResume removes it from, or adds it back to, the "misc" category on
     * every resume.
     */
    public Preference setDefaultPref;
    /**
     * Kept as a field so updateBackupResetPref can rebuild its summary and listener later, from
     * the permission callback.
     */
    public Preference backupResetPref;

    /**
     * Each open method pushes a new instance of its fragment through SettingsActivity.showFragment
     * with the same false flag and returns false. Their signature matches a handler that takes the
     * activity and the clicked preference.
     */
    public static boolean openSearchSettings(SettingsActivity context, Preference preference) {
        SettingsActivity.showFragment(context, new SearchSettingsFragment(), false);
        return false;
    }

    public static boolean openIntegrations(SettingsActivity context, Preference preference) {
        SettingsActivity.showFragment(context, new IntegrationsFragment(), false);
        return false;
    }

    public static boolean openGrid(SettingsActivity context, Preference preference) {
        SettingsActivity.showFragment(context, new GridPreferencesFragment(), false);
        return false;
    }

    public static boolean openInterface(SettingsActivity context, Preference preference) {
        SettingsActivity.showFragment(context, new InterfaceFragment(), false);
        return false;
    }

    /**
     * Unlike its neighbours, this opens the purchase dialog from Utilities rather than a fragment.
     */
    public static boolean showPurchaseDialog(SettingsActivity context, Preference preference) {
        Utilities.showPurchaseDialog(context);
        return false;
    }

    public static boolean openGestures(SettingsActivity context, Preference preference) {
        SettingsActivity.showFragment(context, new GesturesFragment(), false);
        return false;
    }

    public static boolean openAnimations(SettingsActivity context, Preference preference) {
        SettingsActivity.showFragment(context, new AnimationsFragment(), false);
        return false;
    }

    public static boolean openColors(SettingsActivity context, Preference preference) {
        SettingsActivity.showFragment(context, new ColorPreferencesFragment(), false);
        return false;
    }

    public static boolean openTypography(SettingsActivity context, Preference preference) {
        SettingsActivity.showFragment(context, new TypographyFragment(), false);
        return false;
    }

    public static boolean openIcons(SettingsActivity context, Preference preference) {
        SettingsActivity.showFragment(context, new IconsFragment(), false);
        return false;
    }

    public static boolean openDebugging(SettingsActivity context, Preference preference) {
        SettingsActivity.showFragment(context, new DebuggingFragment(), false);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreatePreferences has already run by onResume, so setDefaultPref is set here. Checking
        // on every resume picks up a home app change made while the user was away, for example
        // after using the chooser opened by set_default.
        PreferenceCategory miscCategory = findPreference("misc");
        String home = getHomePackage(getContext());
        // Only offer "set default" while another app is the home app
        if ("projekt.launcher".equals(home)) {
            miscCategory.removePreference(setDefaultPref);
        } else {
            miscCategory.addPreference(setDefaultPref);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 15723 must match the request code passed in updateBackupResetPref. The result arrays are
        // not read, because updateBackupResetPref checks the storage permission again and picks
        // its summary and listener from that.
        if(requestCode == 15723) {
            updateBackupResetPref();
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        SettingsActivity settingsActivity = (SettingsActivity) getActivity();

        // Must come before every findPreference call below; without it each lookup returns null
        // and the first setOnPreferenceClickListener call fails.
        addPreferencesFromResource(R.xml.home_preferences);

        backupResetPref = findPreference("tab_backup_reset");
        Preference integrationsPref = findPreference("tab_integrations");
        Preference debuggingPref = findPreference("tab_debugging");
        Preference animationsPref = findPreference("tab_animations");
        Preference gesturesPref = findPreference("tab_gestures");
        Preference gridPref = findPreference("tab_grid");
        Preference pagesPref = findPreference("tab_pages");
        Preference widgetsPref = findPreference("tab_widgets");
        Preference colorsPref = findPreference("tab_colors");
        Preference iconographyPref = findPreference("tab_iconography");
        Preference typographyPref = findPreference("tab_typography");


        setDefaultPref = findPreference("set_default");
        Preference getPlusPref = findPreference("get_plus");


        debuggingPref.setOnPreferenceClickListener(new DebuggingTabListener(settingsActivity));

        integrationsPref.setOnPreferenceClickListener(new IntegrationsTabListener(settingsActivity));

        animationsPref.setOnPreferenceClickListener(new AnimationsTabListener(settingsActivity));

        gesturesPref.setOnPreferenceClickListener(new GesturesTabListener(settingsActivity));

        gridPref.setOnPreferenceClickListener(new GridTabListener(settingsActivity));

        pagesPref.setOnPreferenceClickListener(new PagesTabListener(settingsActivity));

        widgetsPref.setOnPreferenceClickListener(new WidgetsTabListener(settingsActivity));

        colorsPref.setOnPreferenceClickListener(new ColorsTabListener(settingsActivity));

        iconographyPref.setOnPreferenceClickListener(new IconographyTabListener(settingsActivity));

        typographyPref.setOnPreferenceClickListener(new TypographyTabListener(settingsActivity));

        // Depends on backupResetPref being assigned above.
        updateBackupResetPref();


        PackageManager pm = settingsActivity.getPackageManager();
        String currentHome = getHomePackage(settingsActivity);
        try {
            // Throws NameNotFoundException when the resolved home package can't be looked up. The
            // catch then skips the summary, the click listener and the enabled state below, so
            // setDefaultPref is left without a listener.
            String defLauncher = (String) pm.getApplicationLabel(pm.getApplicationInfo(currentHome,
                    PackageManager.GET_META_DATA));
            // When HOME resolves to package "android", the summary asks the user to choose a home
            // app; otherwise it shows the label of the current home app.
            setDefaultPref.setSummary(currentHome.equals("android") ?
                    getString(R.string.home_category_set_default_home_summary) : defLauncher);
            setDefaultPref.setOnPreferenceClickListener(p -> {
                if(OemWorkarounds.isHuawei()) {
                    Intent intent = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent = new Intent();
                        intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$PreferredListSettingsActivity"));
                    }
                    // On Huawei this opens the preferred-apps screen in the system Settings app
                    // instead of the chooser trick below.
                    startActivity(intent);
                } else {
                    // Briefly enable a second home activity so the system shows the home chooser
                    ComponentName componentName = new ComponentName(settingsActivity, ProjektDummyLauncher.class);
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    settingsActivity.startActivity(intent);
                    // Resetting to the default enabled state right after startActivity keeps
                    // ProjektDummyLauncher active only long enough to launch the chooser.
                    // DONT_KILL_APP keeps the settings process alive through both state changes.
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                }
                return false;
            });
            // The entry is disabled only on Huawei devices below Android N, because the intent
            // above is built only from N onwards.
            setDefaultPref.setEnabled(!OemWorkarounds.isHuawei() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The prefix is a format string; it is filled with either the "have plus" or the
        // "unregistered" label, matching the listener chosen below.
        String getPlus = getString(R.string.home_category_get_plus_prefix);
        Preference.OnPreferenceClickListener listener;
        // The same isProApp() comparison is repeated for PRO_TABS in lockProTabs. Both places must change
        // together or the label and the tab state will disagree.
        if (Utilities.isProApp() == 57895187) {
            getPlusPref.setTitle(String.format(getPlus, getString(R.string.home_category_have_plus)));
            getPlusPref.setSummary(R.string.home_category_have_plus_summary);
            listener = (Preference preference) -> {
                // restorePurchases only runs while no "pref_order_code" is stored in the locked
                // prefs. Once one exists, this click does nothing.
                boolean early  = App.getLockedPrefs().getString("pref_order_code", null) == null;
                if (early) {
                    App.getManager().restorePurchases();
                    // The toast is shown only when restorePurchases was called.
                    Toast.makeText(settingsActivity, ":)", Toast.LENGTH_SHORT).show();
                }
                return false;
            };
        } else {
            getPlusPref.setTitle(String.format(getPlus, getString(R.string.home_category_get_plus_unregistered)));
            getPlusPref.setSummary(R.string.home_category_get_plus_summary);
            listener = new GetPlusListener(settingsActivity);
        }
        getPlusPref.setOnPreferenceClickListener(listener);


        // The whole preference screen is passed, so a PRO_TABS key is found at any depth. This
        // uses the same isProApp() comparison as the get-plus block above.
        lockProTabs(settingsActivity, getPreferenceScreen());
        Preference rateApp = findPreference("rate_app");
        rateApp.setOnPreferenceClickListener(p -> {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Messages.withPrefix("market://details?id=").append(getContext().getPackageName()).toString())));
            } catch (ActivityNotFoundException ignored) {
                // No app store on the device
            }
            return false;
        });

        Preference contactSupport = findPreference("contact_support");
        contactSupport.setOnPreferenceClickListener(p -> {
            // Opens whatever URL the contact_support_url string resource holds, through
            // ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.contact_support_url))));
            return false;
        });

        pm.getInstallerPackageName(getContext().getPackageName());
        Preference aboutLauncher = findPreference("about_launcher");
        aboutLauncher.setSummary("fifty three");
    }

    /**
     * Rebuilds both the summary and the listener on each call. Calling it again after the
     * permission result switches the entry from requesting permission to opening
     * BackupResetActivity. It reads backupResetPref, so onCreatePreferences must have run first.
     */
    public final void updateBackupResetPref() {
        Preference.OnPreferenceClickListener backupResetTabListener;
        if(UiThreadHelper.hasStoragePermission()) {
            backupResetPref.setSummary(R.string.home_category_backup_reset_subcategory_backup_reset_summary);
            backupResetTabListener = (Preference preference) -> {
                startActivity(new Intent(getContext(), BackupResetActivity.class));
                return false;
            };
        } else {
            backupResetPref.setSummary(R.string.home_category_backup_reset_subcategory_backup_reset_summary_permission_needed);
            backupResetTabListener = (Preference preference) -> {
                ((SettingsActivity) getActivity()).requestPermissionsFor(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 15723);
                return false;
            };
        }
        backupResetPref.setOnPreferenceClickListener(backupResetTabListener);
    }

    /**
     * Resolves the ACTION_MAIN and CATEGORY_HOME intent with MATCH_DEFAULT_ONLY and returns the
     * package of the matched activity. Callers compare the result with "projekt.launcher" and with
     * "android", so the exact package string returned decides which branch they take.
     */
    public final String getHomePackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info.activityInfo.packageName;
    }

}
