package common;

import projekt.launcher.fragments.layout.InterfaceFragment;

/**
 * The page of the home page's pages tab, which is the interface page.
 */
public class PagesFragment extends InterfaceFragment {
}
