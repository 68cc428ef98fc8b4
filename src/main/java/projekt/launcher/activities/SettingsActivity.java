/*
 * Hosts the launcher's settings pages as fragments swapped in and out of one container, under a
 * custom action bar whose back, save and search icons change from page to page. Pages are opened
 * through showFragment, which also sets the toolbar title from getPageTitle. onBackPressed either
 * pops the back stack, leaves to the home screen or finishes the task. When the launcher flags a
 * pending load, onCreate preloads each class in fragmentClasses, and indexPreferences records in
 * the static preferenceFragments map which page class owns each preference. Color dialogs report
 * back through onDialogResult, which routes each result by a "Page|name" key. Both onCreate and
 * onResume hand over to the launcher activity when the launcher or its device profile is not
 * ready.
 */
package projekt.launcher.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;

import common.ActivityThemer;
import app.fingerprint.AnimationsFragment;
import app.fingerprint.AppDrawerIconographyFragment;
import app.fingerprint.BasePreferenceFragment;
import common.BiometricsFragment;
import app.fingerprint.ColorPreferencesFragment;
import app.fingerprint.DebuggingFragment;
import app.fingerprint.DialogHost;
import app.fingerprint.DockSettingsFragment;
import app.fingerprint.DockIconTextFragment;
import app.fingerprint.DrawerPreferencesFragment;
import app.fingerprint.FolderIconographyFragment;
import app.fingerprint.GridPreferencesFragment;
import common.HiddenAppsFragment;
import app.fingerprint.HomeSettingsFragment;
import app.fingerprint.IconsFragment;
import app.fingerprint.IntegrationsFragment;
import app.fingerprint.OverviewCustomizeFragment;
import app.fingerprint.PreviewHolder;
import common.PagesFragment;
import app.fingerprint.SearchSettingsFragment;
import common.SettingsSearchFragment;
import app.fingerprint.SmartspaceSettingsFragment;
import common.Strings;
import app.fingerprint.TypographyFragment;
import common.WorkspaceFragment;
import common.WorkspaceTextColorFragment;

import java.util.LinkedHashMap;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.fragments.behaviour.GesturesFragment;
import projekt.launcher.fragments.layout.InterfaceFragment;

/**
 * Implements DialogHost.Listener so that color dialogs opened from its pages deliver the chosen
 * color here rather than to the page.
 */
public class SettingsActivity extends AppCompatActivity implements DialogHost.Listener {

    /**
     * Log tag for the error written when a preloaded page class cannot be instantiated.
     */
    public static final String logTag = SettingsActivity.class.getSimpleName();
    // Fragments preloaded so that their preferences can be indexed
    public static Class[] fragmentClasses = {
            AnimationsFragment.class,
            ColorPreferencesFragment.class,
            DebuggingFragment.class,
            WorkspaceFragment.class,
            DockSettingsFragment.class,
            DrawerPreferencesFragment.class,
            GesturesFragment.class,
            GridPreferencesFragment.class,
            IconsFragment.class,
            InterfaceFragment.class,
            SmartspaceSettingsFragment.class,
            TypographyFragment.class,
            SearchSettingsFragment.class,
            IntegrationsFragment.class
    };
    /**
     * Maps each preference found inside a preloaded page's categories to that page's class, kept
     * in the order indexPreferences added them. It is static, so it outlives a single activity
     * instance; onDestroy clears it.
     */
    public static LinkedHashMap<Preference, Class> preferenceFragments = new LinkedHashMap<>();
    /**
     * Title view inside the custom toolbar. It is only set when onCreate finds an action bar, and
     * updateTitle writes to it.
     */
    public TextView titleView;

    /**
     * Replaces whatever fills the container with f and pushes the change onto the back stack. Both
     * the fragment and the back stack entry are tagged with its full class name, which is what
     * later findFragmentByTag(X.class.getName()) lookups rely on. Any arguments set earlier are
     * replaced, and firstRun is passed on for the page to read. The title is set from the simple
     * class name straight away, without waiting for the transaction.
     */
    public static void showFragment(SettingsActivity activity, Fragment f, boolean firstRun) {
        String fTag = f.getClass().getName();
        Bundle args = new Bundle();
        args.putBoolean("first_run", firstRun);
        // Tell BasePreferenceFragment not to load preferences on startup. Wait till show.
        args.putBoolean("key_preference_load_start", false);
        // The arguments are attached before the transaction adds the fragment.
        f.setArguments(args);
        // Brings back the back and search icons and hides save, undoing any setSearchMode call
        // made by the previous page.
        activity.resetToolbar();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // The same fade is used for enter, exit, pop enter and pop exit, so going back animates
        // the same way as going forward.
        transaction.setCustomAnimations(R.animator.fade_in,R.animator.fade_out,R.animator.fade_in,R.animator.fade_out);
        transaction.replace(R.id.container, f, fTag);
        transaction.addToBackStack(fTag);
        transaction.commit();
        activity.updateTitle(f.getClass().getSimpleName());
    }

    /**
     * Adds f with no container, so it is created without being shown, and sets the load flag to
     * true so it loads its preferences at once, the reverse of showFragment. The fragment is not
     * put on the back stack. commitAllowingStateLoss lets the add go through even after state has
     * been saved.
     */
    public static void addPreferenceFragment(SettingsActivity activity, Fragment f) {
        String fTag = f.getClass().getName();
        Bundle args = new Bundle();
        args.putBoolean("key_preference_load_start", true);
        f.setArguments(args);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Preload the fragment for later use
        transaction.add(f, fTag);
        // The commit is only queued, so indexing is posted to this thread's message queue behind
        // it rather than run here.
        transaction.commitAllowingStateLoss();

        // Index preferences on a later pass of the message queue
        new Handler().post(() -> activity.indexPreferences(f));
    }

    /**
     * Returns the first fragment, in FragmentManager order, whose isVisible is true, meaning it is
     * added, not hidden and has a view attached. Returns null when none qualifies.
     */
    public final Fragment getVisibleFragment() {
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    /**
     * Default toolbar state: back and search shown, save hidden. Requires the custom view
     * installed in onCreate, since the icons are looked up inside it.
     */
    public void resetToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            final View actionBarView = actionBar.getCustomView();
            ImageView back = actionBarView.findViewById(R.id.back);
            ImageView save = actionBarView.findViewById(R.id.save);
            ImageView search = actionBarView.findViewById(R.id.search);
            back.setVisibility(View.VISIBLE);
            search.setVisibility(View.VISIBLE);
            save.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        resetToolbar();
        HomeSettingsFragment mainSettings = (HomeSettingsFragment) getSupportFragmentManager().findFragmentByTag(HomeSettingsFragment.class.getName());
        AppDrawerIconographyFragment appDrawerText = (AppDrawerIconographyFragment) getSupportFragmentManager().findFragmentByTag(AppDrawerIconographyFragment.class.getName());
        DockIconTextFragment dockTextColor = (DockIconTextFragment) getSupportFragmentManager().findFragmentByTag(DockIconTextFragment.class.getName());
        WorkspaceTextColorFragment workspaceTextColor = (WorkspaceTextColorFragment) getSupportFragmentManager().findFragmentByTag(WorkspaceTextColorFragment.class.getName());
        PagesFragment pagesFragment = (PagesFragment) getSupportFragmentManager().findFragmentByTag(PagesFragment.class.getName());
        SmartspaceSettingsFragment smartspaceSettings = (SmartspaceSettingsFragment) getSupportFragmentManager().findFragmentByTag(SmartspaceSettingsFragment.class.getName());
        WorkspaceFragment workspaceFragment = (WorkspaceFragment) getSupportFragmentManager().findFragmentByTag(WorkspaceFragment.class.getName());
        DrawerPreferencesFragment appDrawerFragment = (DrawerPreferencesFragment) getSupportFragmentManager().findFragmentByTag(DrawerPreferencesFragment.class.getName());
        DockSettingsFragment dockFragment = (DockSettingsFragment) getSupportFragmentManager().findFragmentByTag(DockSettingsFragment.class.getName());
        SettingsSearchFragment searchSettings = (SettingsSearchFragment) getSupportFragmentManager().findFragmentByTag(SettingsSearchFragment.class.getName());

        // On the main page, back sends a HOME intent and the user goes to the home screen without
        // this activity being finished.
        if (getVisibleFragment() == mainSettings) {
            // Back from the main settings page leads to the home screen
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        } else if (mainSettings == null) {
            // With no main page in the manager, the whole task is finished. This happens, for
            // example, when an intent opened the integrations or search settings page on its own.
            finishAffinity();
        } else if (appDrawerText != null && appDrawerText.isVisible()
                || dockTextColor != null && dockTextColor.isVisible()
                || workspaceTextColor != null && workspaceTextColor.isVisible()
                || pagesFragment != null && pagesFragment.isVisible()
                || smartspaceSettings != null && smartspaceSettings.isVisible()
                || workspaceFragment != null && workspaceFragment.isVisible()
                || appDrawerFragment != null && appDrawerFragment.isVisible()
                || dockFragment != null && dockFragment.isVisible()
                || searchSettings != null && searchSettings.isVisible()) {
            // These pages pop one step, and the toolbar title is left as it is.
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            // Any other page pops one step. Then, if some page is now visible, the title is
            // updated to match it.
            getOnBackPressedDispatcher().onBackPressed();
            if (getVisibleFragment() != null)
                updateTitle(getVisibleFragment().getClass().getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity only runs when the launcher instance and its device profile both exist.
        LauncherAppState appState = LauncherAppState.INSTANCE;
        boolean proceed = !(appState == null
                || appState.mLauncher == null
                || appState.mLauncher.getDeviceProfile() == null);
        // When bailing out, saved state is passed as null, so the fragment manager does not
        // restore pages that would then run without the launcher.
        super.onCreate(proceed ? savedInstanceState : null);

        if (!proceed) {
            // start the main Launcher activity instead
            startActivity(new Intent(this, ProjektLauncher.class));
            finish();
            return;
        }

        new ActivityThemer(this).apply();
        setContentView(R.layout.settings_activity);

        // The dialogs below are driven by flags in the launcher's locked preferences. Each flag is
        // written or removed before its dialog is built, so every dialog shows at most once per
        // flag.
        SharedPreferences prefs = App.getLockedPrefs();

        // Show a thank-you dialog once to users who are marked for it
        if (prefs.getBoolean("pref_should_be_grateful", false) &&
                !prefs.getBoolean("pref_appreciation_showed", false)) {
            // Marked as shown before the dialog appears, so it does not come back even if the user
            // leaves without pressing a button.
            prefs.edit().putBoolean("pref_appreciation_showed", true).apply();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.pro_purchase_verified);
            builder.setMessage(R.string.pro_purchase_verified_message);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();

                // Besides dismissing, OK opens the market details URI built from this app's
                // package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Strings.start("market://details?id=").append(getPackageName()).toString())));
            });
            builder.setNegativeButton(R.string.later, (dialog, which) -> dialog.dismiss());
            builder.show();
        }

        // Show a one-time dialog when the verification reported an error
        if (prefs.getBoolean("pref_show_verification_error", false)) {
            // consume the flag
            prefs.edit().remove("pref_show_verification_error").apply();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.plus_verification_error_title);
            builder.setMessage(R.string.plus_verification_error_message);
            builder.setPositiveButton(R.string.retry, (dialog, which) -> {
                dialog.dismiss();

                // Retry asks the app's manager to restore purchases.
                App.getManager().restorePurchases();
            });
            // Back and outside taps cannot dismiss it; the user has to press the button.
            builder.setCancelable(false);
            builder.show();
        }

        // Show a one-time dialog when the verification failed
        if (prefs.getBoolean("pref_show_verification_failed", false)) {
            // consume the flag
            prefs.edit().remove("pref_show_verification_failed").apply();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.plus_verification_failed_title);
            builder.setMessage(R.string.plus_verification_failed_message);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
            });
            builder.setCancelable(false);
            builder.show();
        }

        /*
         * Setup the ActionBar
         */
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // The custom view inflated next replaces the standard title and buttons.
            Utilities.themeActionBar(this, actionBar);

            // Inflate the toolbar for later use
            final View actionBarView = getLayoutInflater().inflate(R.layout.settings_toolbar, null ,false);
            // Show the custom toolbar view
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            // The custom view fills the whole bar. Its back, save, search and title views are
            // looked up here, and again later by resetToolbar and setSearchMode.
            actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

            final View customView = actionBar.getCustomView();
            titleView = customView.findViewById(R.id.title);
            // A long press on the title opens the system App Info screen for this package.
            // Returning false leaves the long click unconsumed.
            titleView.setOnLongClickListener(v -> {
                // open App Info for Settings
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse(Strings.start("package:").append(getPackageName()).toString()));
                startActivity(intent);
                return false;
            });

            // Back and save buttons of the custom bar
            ImageView back = customView.findViewById(R.id.back);
            ImageView save = customView.findViewById(R.id.save);

            back.setOnClickListener(v -> onBackPressed());
            // Back and save both go through onBackPressed, so leaving a page after saving follows
            // the same back stack rules as pressing back.
            save.setOnClickListener(v -> onBackPressed());

            ImageView search = customView.findViewById(R.id.search);
            // Search opens the search page and switches the bar into its save-only state.
            search.setOnClickListener(v -> {
                showFragment(this, new SettingsSearchFragment(), false);
                // Hide search icon
                setSearchMode(false);
            });

        }

        // Stays true unless the intent's action or extras picked a starting page.
        boolean showDefaultFragment = true;

        Intent intent = getIntent();
        if (intent != null) {
            // The integration config action opens the integrations page alone and passes on its
            // first_run extra. Because the main page is not underneath, back then finishes the
            // task.
            if ("ninja.sesame.app.action.CONFIG_INTEGRATION".equals(intent.getAction())) {
                // show integrations when opened by a config intent
                showFragment(this, new IntegrationsFragment(), intent.getBooleanExtra("first_run", false));
                showDefaultFragment = false;
            } else if (intent.getBooleanExtra("launch_widgets_fragment", false)) {
                // The widgets extra opens the search settings page alone. onPause also ends the
                // task for an intent carrying this extra.
                showFragment(this, new SearchSettingsFragment(), false);
                showDefaultFragment = false;
            } else if (intent.getBooleanExtra("launch_color_fragment", false)) {
                // Show Home Fragment in the background
                showFragment(this, new HomeSettingsFragment(), false);
                // The main page goes first and colors on top of it, so back from colors returns to
                // the main page. reopenColorFragment sets this extra to come back here after a
                // recreate.
                showFragment(this, new ColorPreferencesFragment(), false);
                showDefaultFragment = false;
            }
        }

        // Falls back to the main page when the intent did not choose one.
        if (showDefaultFragment) {
            // add default fragment to container
            showFragment(this, new HomeSettingsFragment(), false);
        }

        Utilities.changeActivityTheme(this);

        // Set flag for Launcher
        ProjektLauncher.settingsOpen = true;

        // Preload fragments if Launcher marked them for loading
        if (ProjektLauncher.pendingFragmentLoad) {
            // The flag is cleared before loading, so the preload runs only once, even if an
            // instantiation below fails.
            ProjektLauncher.pendingFragmentLoad = false;
            // Load Fragments for later use
            try {
                // Each class is instantiated through its no-argument constructor. Because the try
                // wraps the whole loop, one failure stops it and the remaining classes are not
                // preloaded.
                for (Class fClass : fragmentClasses) {
                    addPreferenceFragment(this, (Fragment) fClass.newInstance());
                }
            } catch (InstantiationException | IllegalAccessException e) {
                Log.e(logTag, "failed to load fragment", e);
            }
        }

    }

    @Override
    public void onDestroy() {
        // The static index holds preferences belonging to this instance's fragments. Clearing it
        // here means the next instance starts with an empty index.
        preferenceFragments.clear();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // reloadReceiver is registered in onResume and unregistered here, so reload broadcasts
        // only act while the activity is in the foreground.
        super.onPause();

        // unregister its receivers here
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);

        // When opened for the widgets page, leaving the foreground finishes the whole task.
        if (getIntent() != null && getIntent().getBooleanExtra("launch_widgets_fragment", false)) {
            finishAffinity();
        }
    }

    /**
     * Results are forwarded to every fragment in the manager, shown or preloaded, and super is not
     * called. Each fragment has to check the request code itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // dispatch the results
        for (Fragment f : getSupportFragmentManager().getFragments())
            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The same readiness check as onCreate runs again on every resume. If it fails, the
        // launcher activity is started and this one finishes.
        LauncherAppState appState = LauncherAppState.INSTANCE;
        boolean proceed = !(appState == null
                || appState.mLauncher == null
                || appState.mLauncher.getDeviceProfile() == null);

        if (!proceed) {
            // start the main Launcher activity instead
            startActivity(new Intent(this, ProjektLauncher.class));
            finish();
            return;
        }

        Utilities.changeActivityTheme(this);

        // Reset flag for Launcher
        ProjektLauncher.settingsOpen = false;

        // register any receivers here
        LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver, new IntentFilter("projekt.launcher.activity.action.RELOAD"));
    }

    /**
     * A page without a title entry leaves the previous text in place. Requires titleView, which
     * only exists when onCreate found an action bar.
     */
    public final void updateTitle(String fName) {
        String text = getPageTitle(fName);
        if (text != null) {
            titleView.setText(text);
        }
    }

    /** The toolbar title of a page by its simple class name, or null for a page without one. */
    public final String getPageTitle(String fName) {
        // Map of Fragments to respective Title
        String text = null;
        // Names are compared against simple class names, matching what showFragment and
        // onBackPressed pass in.
        if (fName.equals(HomeSettingsFragment.class.getSimpleName())) {
            text = getString(R.string.settings_toolbar);
        } else if (fName.equals(ColorPreferencesFragment.class.getSimpleName())) {
            text = getString(R.string.home_category_theme_subcategory_colors);
        } else if (fName.equals(IconsFragment.class.getSimpleName())) {
            text = getString(R.string.home_category_theme_subcategory_iconography);
        } else if (fName.equals(TypographyFragment.class.getSimpleName())) {
            text = getString(R.string.home_category_theme_subcategory_typography);
        } else if (fName.equals(GridPreferencesFragment.class.getSimpleName())) {
            text = getString(R.string.home_category_layout_subcategory_grids);
        } else if (fName.equals(InterfaceFragment.class.getSimpleName())
                || fName.equals(WorkspaceFragment.class.getSimpleName())
                || fName.equals(DrawerPreferencesFragment.class.getSimpleName())
                || fName.equals(DockSettingsFragment.class.getSimpleName())) {
            // Four different pages share this one title; for example, both WorkspaceFragment and
            // DockSettingsFragment show the interface title.
            text = getString(R.string.home_category_layout_subcategory_interface);
        } else if (fName.equals(IntegrationsFragment.class.getSimpleName())) {
            text = getString(R.string.home_category_integrations);
        } else if (fName.equals(SearchSettingsFragment.class.getSimpleName())) {
            text = getString(R.string.home_category_layout_subcategory_widgets);
        } else if (fName.equals(AnimationsFragment.class.getSimpleName())) {
            text = getString(R.string.home_category_behaviour_subcategory_animations);
        } else if (fName.equals(GesturesFragment.class.getSimpleName())) {
            text = getString(R.string.home_category_behaviour_subcategory_gestures);
        } else if (fName.equals(DebuggingFragment.class.getSimpleName())) {
            text = getString(R.string.home_category_advanced_subcategory_debugging);
        } else if (fName.equals(OverviewCustomizeFragment.class.getSimpleName())) {
            text = getString(R.string.pages_overview_customization);
        } else if (fName.equals(HiddenAppsFragment.class.getSimpleName())) {
            text = getString(R.string.pref_pages_hide_apps_title);
        } else if (fName.equals(BiometricsFragment.class.getSimpleName())) {
            text = getString(R.string.pref_biometrics_per_app);
        }
        // Pages not listed here, such as SettingsSearchFragment or PagesFragment, return null.
        return text;
    }

    /**
     * Nothing is set up when a dialog is created; only results are handled.
     */
    @Override
    public void onDialogCreated(DialogHost dialog) {
        // no-op
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onDialogResult(DialogHost dialog, int color) {
        // The dialog's prefKey is used when set, otherwise its defaultKey. Keys take the form
        // Page|name; for example, ColorPreferencesFragment|top_glow splits into the page id and
        // the color slot.
        String key = dialog.getArgs().prefKey != null ? dialog.getArgs().prefKey : dialog.defaultKey;
        // The pipe is escaped because split takes a regex, in which a bare | means alternation.
        String[] id = key.split("\\|");

        // check what sort of ColorPreferenceDialog we have to handle
        if (id[0].equals(ColorPreferencesFragment.class.getSimpleName())) {
            // Found by its full class name tag. When the colors page is not in the manager, the
            // color is dropped.
            ColorPreferencesFragment f = (ColorPreferencesFragment) getSupportFragmentManager().findFragmentByTag(ColorPreferencesFragment.class.getName());

            if (f != null) {
                // A name that matches no case leaves every preference unchanged.
                switch (id[1]) {
                    case "launcher_theme":
                        f.updateColorPreview(color, "pref_launcher_accent_color", f.accentColorPref);
                        // Only the accent color also calls reopenColorFragment, which recreates
                        // the activity; every other slot just updates its preference and preview.
                        reopenColorFragment();
                        break;
                    case "top_glow":
                        f.updateColorPreview(color, "pref_enable_custom_gradient_top_glow_color", f.topGlowColorPref);
                        break;
                    case "bottom_glow":
                        f.updateColorPreview(color, "pref_enable_custom_gradient_bottom_glow_color", f.bottomGlowColorPref);
                        break;
                    case "scrim":
                        f.updateColorPreview(color, "pref_custom_drawer_background_color", f.customDrawerBackgroundPref);
                        break;
                    case "allapps_qsb":
                        f.updateColorPreview(color, "pref_drawer_qsb_color", f.drawerQsbColorPref);
                        break;
                    case "workspace_qsb":
                        f.updateColorPreview(color, "pref_workspace_qsb_color", f.workspaceQsbColorPref);
                        break;
                    case "gicon_qsb":
                        f.updateColorPreview(color, "pref_gicon_qsb_color", f.gIconQsbColorPref);
                        break;
                    case "gicon_qsb_drawer":
                        f.updateColorPreview(color, "pref_gicon_qsb_drawer_color", f.gIconQsbDrawerColorPref);
                        break;
                    case "dock_background":
                        f.updateColorPreview(color, "pref_dock_background_color", f.dockBackgroundColorPref);
                        break;
                    case "dock_indicator":
                        f.updateColorPreview(color, "pref_dock_indicator_color", f.dockIndicatorColorPref);
                        break;
                    case "folder_background":
                        f.updateColorPreview(color, "pref_folder_background_color", f.folderBackgroundColorPref);
                        break;
                    case "drawer_scroll_indicator":
                        f.updateColorPreview(color, "pref_drawer_scroll_indicator", f.scrollIndicatorColorPref);
                        break;
                    case "smartspace_color":
                        f.updateColorPreview(color, "pref_smartspace_color", f.smartspaceColorPref);
                        break;
                }
            }

        } else if (id[0].equals(BasePreferenceFragment.class.getSimpleName())) {
            // These pages are looked up by tag and used without a null check, so the matching page
            // must be in the manager while its dialog is open.
            switch (id[1]) {
                case "app_drawer_icon_text_color":
                    AppDrawerIconographyFragment appDrawerTextColor = (AppDrawerIconographyFragment) getSupportFragmentManager().findFragmentByTag(AppDrawerIconographyFragment.class.getName());
                    appDrawerTextColor.setCustomTextColor(color);
                    break;
                case "dock_icon_text_color":
                    DockIconTextFragment dockTextColor = (DockIconTextFragment) getSupportFragmentManager().findFragmentByTag(DockIconTextFragment.class.getName());
                    dockTextColor.setTextColor(color);
                    break;
                case "workspace_icon_text_color":
                    WorkspaceTextColorFragment workspaceTextColor = (WorkspaceTextColorFragment) getSupportFragmentManager().findFragmentByTag(WorkspaceTextColorFragment.class.getName());
                    workspaceTextColor.setTextColor(color);
                    break;
                case "folder_icon_text_color":
                    FolderIconographyFragment folderTextColor = (FolderIconographyFragment) getSupportFragmentManager().findFragmentByTag(FolderIconographyFragment.class.getName());
                    folderTextColor.applyTextColor(color);
                    break;
            }
        } else if (id[0].equals(IconsFragment.class.getSimpleName())) {
            // Only one icon color key is handled; any other name under IconsFragment is ignored.
            switch (id[1]) {
                case "pref_draw_icon_shape_color_mode_color":
                    IconsFragment customShapes = (IconsFragment) getSupportFragmentManager().findFragmentByTag(IconsFragment.class.getName());
                    customShapes.updateColorPreview(color);
                    break;
            }
        }
    }

    /**
     * Either value leaves only save visible. With true, back and search become INVISIBLE and keep
     * their space in the layout; with false they become GONE. The search button calls this with
     * false.
     */
    public void setSearchMode(boolean isSearchMode) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            final View actionBarView = actionBar.getCustomView();
            ImageView back = actionBarView.findViewById(R.id.back);
            ImageView save = actionBarView.findViewById(R.id.save);
            ImageView search = actionBarView.findViewById(R.id.search);
            back.setVisibility(isSearchMode ? View.INVISIBLE : View.GONE);
            search.setVisibility(isSearchMode ? View.INVISIBLE : View.GONE);
            save.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The action bar a preview page lays its card against; the page takes over the bar's
     * elevation while it is shown. Null without an action bar.
     */
    public PreviewHolder getPreviewHolder() {
        // Looks up the container that holds the app compat action bar; each call returns a new
        // holder wrapping it.
        View bar = findViewById(R.id.action_bar_container);
        return bar == null ? null : new PreviewHolder(bar);
    }

    /**
     * Because the request goes through the activity, the results arrive in
     * onRequestPermissionsResult and are handed to every fragment.
     */
    public void requestPermissionsFor(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    /**
     * If the colors page is visible, the launch_color_fragment extra is set so that, after the
     * recreate, onCreate reopens the main page with colors on top. Every back stack entry is
     * popped, the intent is stored, and then the activity is rebuilt.
     */
    public void reopenColorFragment() {
        Intent intent = getIntent();
        FragmentManager fm = getSupportFragmentManager();
        // close colors fragment and reopen it to apply colors
        ColorPreferencesFragment f = (ColorPreferencesFragment) fm.findFragmentByTag(ColorPreferencesFragment.class.getName());
        if (f != null && f.isVisible()) {
            intent.putExtra("launch_color_fragment", true);
        }

        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // reopen Settings Activity
        setIntent(intent);
        recreate();
    }

    /**
     * Walks only two levels: categories placed directly on the screen, and the preferences placed
     * directly inside them. Preferences outside a category and groups nested deeper are not
     * indexed. The first page to index a preference keeps it. For example, a screen with
     * categories of 3 and 4 items adds 7 entries.
     */
    public final void indexPreferences(Fragment f) {
        if (f instanceof BasePreferenceFragment) {
            PreferenceGroup ps = ((BasePreferenceFragment) f).getPreferenceScreen();
            int catCount = ps.getPreferenceCount();
            for (int i = 0; i < catCount; i++) {
                Preference pref = ps.getPreference(i);
                if (pref instanceof PreferenceCategory) {
                    int pCount = ((PreferenceCategory) pref).getPreferenceCount();
                    for (int j = 0; j < pCount; j++) {
                        Preference sPref = ((PreferenceCategory) pref).getPreference(j);
                        if (!preferenceFragments.containsKey(sPref)) {
                            preferenceFragments.put(sPref, f.getClass());
                        }
                    }
                }
            }
        }
    }

    /**
     * Recreates the activity when it receives a local broadcast with the reload action; the action
     * is checked again here even though the filter already restricts it.
     */
    public BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("projekt.launcher.activity.action.RELOAD".equals(intent.getAction())) {
                recreate();
            }
        }
    };
}
