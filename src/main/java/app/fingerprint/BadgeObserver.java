/*
 * Keeps the badge preferences in line with two secure settings: the system notification dot switch
 * and the enabled notification listener list. register subscribes to the given keys, then calls
 * onChange once, so the page is correct before any change arrives. Each later change re-reads both
 * values and rewrites summaries, visibility, enablement and badgePref's click behaviour.
 */
package app.fingerprint;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import projekt.launcher.R;
import projekt.launcher.views.ButtonPreference;
import projekt.launcher.views.SeekbarPreference;

/**
 * Follows the system's notification dot setting and this app's notification access, and shows
 * them on the badge preferences.
 */
public class BadgeObserver extends ContentObserver {
    public final ButtonPreference badgePref;
    public final SwitchPreference customSizeToggle;
    public final SeekbarPreference dotSizePreference;
    public final Preference placementPref;
    public final Preference stylePref;
    public final ContentResolver mResolver;
    public final FragmentManager fragmentManager;

    public BadgeObserver(ButtonPreference badgePref, SwitchPreference customSizeToggle,
            SeekbarPreference dotSizePreference, Preference placementPref, Preference stylePref,
            ContentResolver resolver, FragmentManager fragmentManager) {
        // A main-looper handler delivers onChange on the UI thread, where preferences may be
        // changed.
        super(new Handler(Looper.getMainLooper()));
        this.badgePref = badgePref;
        this.customSizeToggle = customSizeToggle;
        this.dotSizePreference = dotSizePreference;
        this.placementPref = placementPref;
        this.stylePref = stylePref;
        this.mResolver = resolver;
        this.fragmentManager = fragmentManager;
    }

    /** Watches the given secure settings and shows their current state at once. */
    public void register(String... keys) {
        for (String key : keys) {
            // Passing false watches only the exact setting URI, not URIs beneath it.
            mResolver.registerContentObserver(Settings.Secure.getUriFor(key), false, this);
        }
        // onChange ignores its argument and always reads both settings afresh.
        onChange(true);
    }

    @Override
    public void onChange(boolean selfChange) {
        // If notification_badging is missing, dots count as on.
        final boolean enabled = Settings.Secure.getInt(mResolver, "notification_badging", 1) == 1;
        final String listeners = Settings.Secure.getString(mResolver, "enabled_notification_listeners");
        // The listener setting holds component names, so access means "<package>/" appears in it.
        // For example, "a.b/.Svc" grants access to package a.b.
        final boolean access = listeners != null
                && listeners.contains(badgePref.getContext().getPackageName() + "/");
        badgePref.setChecked(enabled);
        // Dots off gives the off text. Dots on with access gives the on text. Dots on without
        // access gives the missing-access text.
        badgePref.setSummary(!enabled ? R.string.icon_badging_desc_off
                : access ? R.string.icon_badging_desc_on : R.string.icon_badging_missing_access);
        placementPref.setVisible(enabled);
        stylePref.setVisible(enabled);
        customSizeToggle.setEnabled(enabled);
        // The size slider can only be used while dots are on and the custom size switch is
        // checked.
        dotSizePreference.setEnabled(enabled && customSizeToggle.isChecked());
        // Without access the page that asks for it opens; otherwise the system's notification
        // settings (the preference's intent) do.
        badgePref.setOnPreferenceClickListener(p -> {
            // enabled and access are the values from this onChange run. The next change replaces
            // the listener with one holding fresh values.
            if (enabled && !access) {
                IconsFragment.openBadgeFragment(fragmentManager, p);
                return true;
            }
            return false;
        });
    }
}
