/*
 * Forwards a click as a home menu item, with id android.R.id.home and the host's title, to the
 * host's window callback.
 */
package app.fingerprint;

import android.view.View;
import android.view.Window;

import androidx.appcompat.view.menu.ActionMenuItem;

public class OverflowMenuClickListener implements View.OnClickListener {
    public OverflowMenuClickListener(final ToolbarHolder host) {
        this.host = host;
        homeMenuItem = new ActionMenuItem(this.host.toolbar.getContext(), 0, android.R.id.home, 0, 0, this.host.title);
    }

    @Override
    public void onClick(final View view) {
        final Window.Callback callback = host.callback;
        // Nothing is sent unless a callback exists and the host has callbacks enabled.
        if (null != callback && host.callbackEnabled) {
            callback.onMenuItemSelected(0, homeMenuItem);
        }
    }
    public final ToolbarHolder host;
    public final ActionMenuItem homeMenuItem;
}
