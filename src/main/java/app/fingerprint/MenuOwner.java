/*
 * A plain holder for a menu, its presenter and an overflow popup, all public and mutable.
 */
package app.fingerprint;

import android.view.Menu;

/**
 * Owns a menu, its presenter and the overflow popup that shows it.
 */
public class MenuOwner {
    public Menu menu;
    public MenuPresenter presenter;
    public OverflowPopupMenu overflowPopup;
}
