/*
 * Stateless long-click handler that opens the options popup's settings through one shared
 * instance.
 */
package app.fingerprint;

import android.view.View;

import com.android.launcher3.views.OptionsPopupView;

public final class OptionsPopupLongClickListener implements View.OnLongClickListener {
    public static final OptionsPopupLongClickListener INSTANCE = new OptionsPopupLongClickListener();

    private OptionsPopupLongClickListener() {
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        OptionsPopupView.startSettings(view);
        // Returning true reports the long click as consumed, so the view does not treat it as
        // unhandled.
        return true;
    }
}
