/*
 * Popup helper that shows an owner's menu as an overflow popup, aligned to the anchor's end edge.
 */
package app.fingerprint;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.R;

public class OverflowPopupMenu extends MenuPopupHelper {
    public final MenuOwner owner;

    public OverflowPopupMenu(MenuOwner owner, Context context, MenuPresenter presenter, View anchorView, boolean showOverlay) {
        super(context, presenter, anchorView, showOverlay, R.attr.actionOverflowMenuStyle, 0);
        this.owner = owner;
        // Aligns the popup to the anchor's end edge.
        this.gravity = Gravity.END;
        setMenu(owner.menu);
    }

    @Override
    public void dismiss() {
        // Closes the presenter's menus first, then drops the owner's reference to this popup
        // before the superclass dismisses it.
        MenuPresenter presenter = owner.presenter;
        if (presenter != null) {
            presenter.close(true);
        }
        owner.overflowPopup = null;
        super.dismiss();
    }
}
