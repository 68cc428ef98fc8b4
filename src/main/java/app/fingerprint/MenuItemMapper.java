/*
 * Maps a menu item to its wrapped form through one method.
 */
package app.fingerprint;

import android.view.MenuItem;

/**
 * Gives the wrapped form of a menu item.
 */
public interface MenuItemMapper {
    MenuItem wrapMenuItem(MenuItem item);
}
