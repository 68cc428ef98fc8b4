/*
 * Holds a gravity value and the menu given through setMenu; it is built for a context, a
 * presenter, an anchor view and a popup style.
 */
package app.fingerprint;

import android.content.Context;
import android.view.Menu;
import android.view.View;

/**
 * A popup showing a menu next to an anchor view.
 */
public class MenuPopupHelper {
    public int gravity;
    public Menu menu;

    public MenuPopupHelper(Context context, MenuPresenter presenter, View anchorView, boolean overflowOnly,
            int popupStyleAttr, int popupStyleRes) {
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }

    public void dismiss() {
    }
}
