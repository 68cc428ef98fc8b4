// Stand-in for Launcher3's Utilities, with the project's own helpers: preferences, the Plus state, themes, restarts.
package com.android.launcher3;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.os.UserHandle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

import com.android.launcher3.compat.UserManagerCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import app.fingerprint.BillingConstants;
import projekt.launcher.App;
import projekt.launcher.R;

public final class Utilities {

    public static final boolean ATLEAST_NOUGAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean ATLEAST_OREO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean ATLEAST_P = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    public static final boolean ATLEAST_Q = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    public static final Executor THREAD_POOL_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    /** What isProApp() answers once a verified Plus purchase is the app's payment status. */
    public static final int PRO_VERIFIED = 57895187;

    private Utilities() {
    }

    /** The app's default preferences file, projekt.launcher_preferences, that the settings pages write. */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getLockedPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_locked_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSuperPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_super_preferences", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDevicePrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_device_preferences", Context.MODE_PRIVATE);
    }

    /** PRO_VERIFIED only while the app's payment status is the verified purchase, else 0. */
    public static int isProApp() {
        App app = App.getInstance();
        return app != null && app.getMarker() == BillingConstants.PAYMENT_STATUS[4] ? PRO_VERIFIED : 0;
    }

    /** Whether the launcher key app is installed. */
    public static boolean hasProApp(Context context) {
        try {
            context.getPackageManager().getPackageInfo("projekt.launcher.launcherkey", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Extras flag of an option locked behind Plus; its pages show no value dialog for it. */
    public static final String KEY_PRO_LOCKED = "pro_locked";

    /** Without Plus the option is marked, keeps its value and leads to the purchase dialog. */
    public static void setPreferencePro(Context context, Preference preference, boolean isPro) {
        if (preference == null || isPro) {
            return;
        }
        preference.getExtras().putBoolean(KEY_PRO_LOCKED, true);
        preference.setSummaryProvider(null);
        preference.setSummary(context.getString(R.string.launcher_plus_required));
        preference.setOnPreferenceChangeListener((pref, value) -> false);
        preference.setOnPreferenceClickListener(pref -> {
            showPurchaseDialog(getActivity(context));
            return true;
        });
    }

    public static void showPurchaseDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.launcher_plus_dialog_title)
                .setMessage(R.string.launcher_plus_dialog_message)
                .setPositiveButton(R.string.launcher_plus_dialog_buy,
                        (dialog, which) -> App.getManager().queryProductDetails(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Opens the home screen afresh in a new process; with no context given, the launcher's own is used. */
    public static void restartLauncher(Context... contexts) {
        Context context = contexts.length > 0 ? contexts[0]
                : LauncherAppState.INSTANCE != null ? LauncherAppState.INSTANCE.mContext : null;
        if (context == null) {
            return;
        }
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, 0, home,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 100, pending);
        Process.killProcess(Process.myPid());
    }

    /** The window colour of the chosen launcher theme (pref_launcher_theme). */
    private static int themeColor(Context context) {
        switch (getPrefs(context).getString("pref_launcher_theme", "transparent_theme")) {
            case "light_theme":
                return Color.WHITE;
            case "dark_theme":
                return 0xFF202124;
            default:
                return Color.BLACK;
        }
    }

    public static void themeActionBar(Activity activity, ActionBar actionBar) {
        actionBar.setBackgroundDrawable(new ColorDrawable(themeColor(activity)));
        actionBar.setElevation(0);
    }

    public static void changeActivityTheme(Activity activity) {
        int color = themeColor(activity);
        Window window = activity.getWindow();
        window.getDecorView().setBackgroundColor(color);
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
        int flags = window.getDecorView().getSystemUiVisibility();
        if (ATLEAST_OREO && color == Color.WHITE) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Hides the chosen dashboard (a flattened component) from the app list and reloads every profile. */
    public static void updateDashboard(Context context, String dashboard) {
        getPrefs(context).edit()
                .putStringSet("all_dashboards_hide", Collections.singleton(dashboard)).apply();
        LauncherModel model = LauncherAppState.getInstance(context).mModel;
        for (UserHandle user : UserManagerCompat.getInstance(context).getUserProfiles()) {
            model.onPackagesReload(user);
        }
    }

    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean isLandscapeMode() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Runs the launch; the component and item name what is being opened. */
    public static void launchActivity(Context context, android.content.ComponentName component,
                                      ItemInfo item, Runnable launch) {
        launch.run();
    }

    public static boolean isSesameInstalled(Context context) {
        return isPackageEnabled(context, "ninja.sesame.app.edge");
    }

    /** The feed page needs the Google app. */
    public static boolean canUseGoogleFeed(Context context) {
        return isPackageEnabled(context, "com.google.android.googlequicksearchbox");
    }

    private static boolean isPackageEnabled(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Every launchable activity of the current user, sorted by label. */
    public static List<LauncherActivityInfo> getLauncherItems(Context context) {
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        List<LauncherActivityInfo> items = new ArrayList<>(
                launcherApps.getActivityList(null, Process.myUserHandle()));
        Collections.sort(items, (a, b) -> a.getLabel().toString().compareToIgnoreCase(b.getLabel().toString()));
        return items;
    }

    public static void copyTextView(View view) {
        CharSequence text = ((TextView) view).getText();
        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        Toast.makeText(view.getContext(), R.string.launcher_copied_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    /** Dock blur is on in the dock settings and can show: a dock, no tablet, portrait, no live wallpaper. */
    public static boolean shouldUseDockBlur(Launcher launcher) {
        SharedPreferences prefs = getPrefs(launcher);
        return prefs.getBoolean("pages_enable_dock", true)
                && prefs.getBoolean("pages_enable_dock_blur", false)
                && !com.android.launcher3.util.UiThreadHelper.isTablet(launcher)
                && !isLandscapeMode()
                && android.app.WallpaperManager.getInstance(launcher).getWallpaperInfo() == null;
    }

    /**
     * Unlike Launcher3, which throws on a null intent and resolves only with MATCH_DEFAULT_ONLY,
     * this stub gives false for null, tries the intent's own package first and resolves with no
     * flags.
     */
    public static boolean isSystemApp(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        String packageName = null;
        if (intent != null) {
            packageName = intent.getPackage();
            if (packageName == null && intent.getComponent() != null) {
                packageName = intent.getComponent().getPackageName();
            }
            if (packageName == null) {
                ResolveInfo info = pm.resolveActivity(intent, 0);
                packageName = info == null ? null : info.activityInfo.packageName;
            }
        }
        if (packageName == null) {
            return false;
        }
        try {
            return (pm.getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isDeepShortcut(ItemInfo item) {
        return item.itemType == LauncherSettings.Favorites.ITEM_TYPE_DEEP_SHORTCUT;
    }

    /** The index of value in the array, or -1. */
    public static int indexOfArray(String[] array, String value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
