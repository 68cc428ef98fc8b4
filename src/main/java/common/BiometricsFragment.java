/*
 * Builds its preference screen in code rather than from XML. It queries the launcher activities,
 * sorts them by label, and adds one non-persistent check box per package, ticked from the stored
 * set. Each box's listener rewrites the whole set, which keeps the screen and the stored set in
 * step.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.android.launcher3.Utilities;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps the biometric lock covers: one check box per launchable app. The package names of the
 * chosen apps are stored as a string set under KEY in the app's preferences.
 */
public class BiometricsFragment extends PreferenceFragmentCompat {
    public static final String KEY = "fingerprint_lock_apps";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Context context = getPreferenceManager().getContext();
        PackageManager pm = context.getPackageManager();
        SharedPreferences prefs = Utilities.getPrefs(context);
        Set<String> locked = prefs.getStringSet(KEY, Collections.emptySet());
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        List<ResolveInfo> apps = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // Sorting comes before the de-duplication below, so a package with several launcher
        // activities is listed under whichever of its labels sorts first.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        Set<String> listed = new HashSet<>();
        for (ResolveInfo app : apps) {
            String pkg = app.activityInfo.packageName;
            // Skips this launcher itself. HashSet.add returns false for a package that is already
            // listed, so duplicates are dropped.
            if (pkg.equals(context.getPackageName()) || !listed.add(pkg)) continue;
            CheckBoxPreference pref = new CheckBoxPreference(context);
            // The key carries the package so that it is unique per row. Not persisting stops the
            // box from writing its own boolean, because the set under KEY is the only stored
            // state.
            pref.setKey(KEY + "|" + pkg);
            pref.setPersistent(false);
            pref.setTitle(app.loadLabel(pm));
            pref.setIcon(app.loadIcon(pm));
            pref.setChecked(locked.contains(pkg));
            pref.setOnPreferenceChangeListener((p, newValue) -> {
                // Copies the set as read now, not the locked set from when the screen was built,
                // so earlier toggles are kept. The copy is also needed because the set that
                // getStringSet returns must not be changed in place.
                Set<String> now = new HashSet<>(prefs.getStringSet(KEY, Collections.emptySet()));
                if ((Boolean) newValue) now.add(pkg);
                else now.remove(pkg);
                prefs.edit().putStringSet(KEY, now).apply();
                return true;
            });
            screen.addPreference(pref);
        }
        setPreferenceScreen(screen);
    }
}
