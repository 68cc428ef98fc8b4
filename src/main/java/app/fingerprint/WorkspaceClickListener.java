/*
 * Holds the fragment manager so that a click can hand it, with the clicked preference, to
 * IconsFragment.openTextColorFragment, whose boolean becomes the click-handled answer.
 */
package app.fingerprint;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;

/**
 * Opens the desktop icon text page.
 */
public final class WorkspaceClickListener implements Preference.OnPreferenceClickListener {
    private final FragmentManager fragmentManager;

    public WorkspaceClickListener(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return IconsFragment.openTextColorFragment(fragmentManager, preference);
    }
}
