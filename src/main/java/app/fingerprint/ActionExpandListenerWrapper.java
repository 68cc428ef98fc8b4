/*
 * Adapts a menu item's action-expand events: each collapse or expand callback passes the item
 * through itemMapper.wrapMenuItem before handing it to delegate, and returns the delegate's
 * boolean unchanged.
 */
package app.fingerprint;

import android.view.MenuItem;

public class ActionExpandListenerWrapper implements MenuItem.OnActionExpandListener {
    public final MenuItemMapper itemMapper;
    public final MenuItem.OnActionExpandListener delegate;

    public ActionExpandListenerWrapper(MenuItemMapper itemMapper, MenuItem.OnActionExpandListener delegate) {
        this.itemMapper = itemMapper;
        this.delegate = delegate;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        return this.delegate.onMenuItemActionCollapse(this.itemMapper.wrapMenuItem(item));
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return this.delegate.onMenuItemActionExpand(this.itemMapper.wrapMenuItem(item));
    }
}
