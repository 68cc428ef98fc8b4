/*
 * Builds a transaction that replaces the container's content with a new DockIconTextFragment,
 * fading both ways, and puts it on the back stack under its class name. Pressing back therefore
 * returns to the previous page.
 */
package app.fingerprint;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;

import projekt.launcher.R;

/**
 * Opens the dock icon page the same way IconsFragment opens its other pages.
 */
public final class DockClickListener implements Preference.OnPreferenceClickListener {
    private final FragmentManager fragmentManager;

    public DockClickListener(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final String fragmentClass = DockIconTextFragment.class.getName();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.animator.fade_in, R.animator.fade_out,
                R.animator.fade_in, R.animator.fade_out);
        ft.replace(R.id.container, new DockIconTextFragment(), fragmentClass);
        ft.addToBackStack(fragmentClass);
        ft.commit();
        // Returning false leaves the click marked as not handled for the preference framework.
        return false;
    }
}
