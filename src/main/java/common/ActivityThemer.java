/*
 * Reads the launcher theme preference and sets the activity's local AppCompat night mode from it.
 * applyTheme only calls apply.
 */
package common;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.android.launcher3.Utilities;

/**
 * Gives an activity the day or night look of the chosen launcher theme: the light theme is day,
 * the dark, black and transparent themes are night (the same rule App applies at start).
 */
public class ActivityThemer {

    public final AppCompatActivity activity;

    public ActivityThemer(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void apply() {
        // With no stored theme the default is transparent_theme, which means night. Any value
        // other than light_theme, unknown ones included, also means night.
        String theme = Utilities.getPrefs(activity).getString("pref_launcher_theme", "transparent_theme");
        activity.getDelegate().setLocalNightMode("light_theme".equals(theme)
                ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
    }

    public void applyTheme() {
        apply();
    }
}
