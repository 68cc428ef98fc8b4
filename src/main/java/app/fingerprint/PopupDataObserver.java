package app.fingerprint;

import android.database.DataSetObserver;

public class PopupDataObserver extends DataSetObserver {
    public final ListPopup popup;

    public PopupDataObserver(ListPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onChanged() {
        // Only a visible popup is refreshed; invalidation always dismisses it.
        if (this.popup.isShowing()) {
            this.popup.update();
        }
    }

    @Override
    public void onInvalidated() {
        this.popup.dismiss();
    }
}
