package app.fingerprint;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController;

/**
 * Keeps a multi-choice dialog's checked array in step with the list view, then reports the toggle.
 */
public class MultiChoiceClickListener implements AdapterView.OnItemClickListener {
    public final AlertController.RecycleListView listView;
    public final AlertController dialog;
    public final DialogParams params;

    public MultiChoiceClickListener(DialogParams params, AlertController.RecycleListView listView, AlertController dialog) {
        this.params = params;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // checkedItems is optional. When it is present, position must lie within its length.
        if (this.params.checkedItems != null) {
            this.params.checkedItems[position] = this.listView.isItemChecked(position);
        }
        // Reads the state after the list view toggled it, so the callback gets the new value.
        this.params.onCheckboxClickListener.onClick(this.dialog.mDialog, position, this.listView.isItemChecked(position));
    }
}
