/*
 * Reuses the drawer tab editor unchanged; only storeKey differs, so folders are saved apart from
 * the tabs.
 */
package app.fingerprint;

/**
 * The app drawer's folders, named groups of apps kept and edited like the drawer tabs.
 */
public class DrawerFoldersFragment extends DrawerTabsFragment {
    @Override
    public String storeKey() {
        return "pref_drawer_folders";
    }
}
