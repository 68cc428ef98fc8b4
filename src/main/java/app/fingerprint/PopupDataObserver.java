/*
 * Keeps a ListPopupWindow in step with its adapter data. It re-shows the popup on change, which
 * updates its layout, and dismisses it on invalidation.
 */
package app.fingerprint;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ListPopupWindow;

public class PopupDataObserver extends DataSetObserver {
    public final ListPopupWindow popup;

    public PopupDataObserver(ListPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onChanged() {
        if (this.popup.isShowing()) {
            this.popup.show();
        }
    }

    @Override
    public void onInvalidated() {
        this.popup.dismiss();
    }
}
