/*
 * Passes a click on the shape preference to IconsFragment.showIconShapeDialog with the context,
 * the entry values and names, the preference it was built for and the preference actually clicked,
 * and returns that method's result.
 */
package app.fingerprint;

import android.content.Context;

import androidx.preference.Preference;

/**
 * Opens the icon shape picker for the shape preference.
 */
public final class IconShapeClickListener implements Preference.OnPreferenceClickListener {
    private final Context context;
    private final String[] entryValues;
    private final Preference preference;
    private final String[] entries;

    public IconShapeClickListener(Context context, String[] entryValues, Preference preference, String[] entries) {
        this.context = context;
        this.entryValues = entryValues;
        this.preference = preference;
        this.entries = entries;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        return IconsFragment.showIconShapeDialog(context, entryValues, preference, entries, p);
    }
}
