/*
 * Decides which launcher activities appear in the app list, using two string sets in shared
 * preferences plus the launcher's own component. The static setters copy a set, add or remove one
 * entry and write it back. They then ask the launcher model to reload packages for every user
 * profile, which makes the model consult shouldShowApp again. Setters and filter all go through
 * the same static preferences field and keys.
 */
package projekt.launcher.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.UserHandle;

import com.android.launcher3.AppFilter;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.compat.UserManagerCompat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;

public class CustomAppFilter extends AppFilter {
    /**
     * Shared by every instance and by the static helpers, so all of them read and write the same
     * hidden-app and hidden-dashboard keys. Each new filter (one per launcher model) points it at
     * the current app's preferences.
     */
    public static SharedPreferences preferences = App.getPrefs();
    /**
     * Compared in shouldShowApp so the launcher never lists its own activity.
     */
    public final ComponentName launcherComponent;

    public CustomAppFilter(Context context) {
        super();
        preferences = App.getPrefs();
        this.launcherComponent = new ComponentName(context, ProjektLauncher.class);
    }

    public static Set<String> getHiddenApps() {
        // Copied into a new HashSet because the set returned by getStringSet must not be modified,
        // so callers may change the copy freely; an absent key yields an empty set.
        return new HashSet<>(preferences.getStringSet("all_apps_hide", Collections.emptySet()));
    }

    public static void setAppHidden(Context context, String componentName, boolean isHidden) {
        final Set<String> hiddenApps = getHiddenApps();
        try {
            if (isHidden)
                hiddenApps.add(componentName);
            else
                hiddenApps.remove(componentName);
        } catch (UnsupportedOperationException ignored) {}
        saveHiddenApps(hiddenApps);
        reloadAllPackages(context);
    }

    public static void setDashboardHidden(Context context, String packageName, boolean isHidden) {
        final Set<String> hiddenDashboards = new HashSet<>(preferences.getStringSet("all_dashboards_hide", Collections.emptySet()));
        if (isHidden)
            hiddenDashboards.add(packageName);
        else
            hiddenDashboards.remove(packageName);
        final SharedPreferences.Editor editor = preferences.edit();
        // The key is cleared and then written with the new set, each step applied asynchronously
        // through the same editor.
        editor.remove("all_dashboards_hide").apply();
        editor.putStringSet("all_dashboards_hide", hiddenDashboards).apply();
        reloadAllPackages(context);
    }

    public static void saveHiddenApps(Set<String> hidden) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.remove("all_apps_hide").apply();
        editor.putStringSet("all_apps_hide", hidden).apply();
    }

    public static void reloadAllPackages(Context context) {
        final LauncherModel launcherModel = LauncherAppState.getInstance(context).mModel;
        // One reload per user profile, so apps in every profile are filtered again.
        for (UserHandle handle : UserManagerCompat.getInstance(context).getUserProfiles())
            launcherModel.onPackagesReload(handle);
    }

    @Override
    public boolean shouldShowApp(ComponentName app) {
        // Entries are matched against the flattened "package/class" string of the component, and
        // the dashboard set is re-read from preferences on every call.
        return !getHiddenApps().contains(app.flattenToString()) &&
                !new HashSet<>(preferences.getStringSet("all_dashboards_hide", Collections.emptySet())).contains(app.flattenToString()) &&
                !app.equals(launcherComponent);
    }
}
