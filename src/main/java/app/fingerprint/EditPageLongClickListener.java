/*
 * Shared singleton long-click listener that opens the edit-page options via OptionsPopupView.
 */
package app.fingerprint;

import android.view.View;

import com.android.launcher3.views.OptionsPopupView;

public final class EditPageLongClickListener implements View.OnLongClickListener {
    public static final EditPageLongClickListener instance = new EditPageLongClickListener();

    private EditPageLongClickListener() {
    }

    @Override
    public final boolean onLongClick(View v) {
        OptionsPopupView.onEditPageClicked(v);
        // Returning true consumes the long click, so no click follows it.
        return true;
    }
}
