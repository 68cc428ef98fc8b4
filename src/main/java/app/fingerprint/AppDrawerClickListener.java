/*
 * Click listener that passes its fragment manager and the clicked preference on to
 * IconsFragment.openAppDrawerIconographyFragment.
 */
package app.fingerprint;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

/**
 * Opens the app drawer icon page.
 */
public final class AppDrawerClickListener implements Preference.OnPreferenceClickListener {
    private final FragmentManager fragmentManager;

    public AppDrawerClickListener(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The preference reads the result as handled or not handled.
        return IconsFragment.openAppDrawerIconographyFragment(fragmentManager, preference);
    }
}
