/*
 * Handles a tap in a multi-choice dialog list. It copies the ListView's checked state for that row
 * into params.checkedItems when that array exists, then reports the dialog, position and state to
 * params.onCheckboxClickListener.
 */
package app.fingerprint;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class MultiChoiceClickListener implements AdapterView.OnItemClickListener {
    public final ListView listView;
    public final DialogInterface dialog;
    public final DialogParams params;

    public MultiChoiceClickListener(DialogParams params, ListView listView, DialogInterface dialog) {
        this.params = params;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (this.params.checkedItems != null) {
            // Reads the state the ListView has already toggled for this tap, and position must lie
            // within checkedItems.
            this.params.checkedItems[position] = this.listView.isItemChecked(position);
        }
        this.params.onCheckboxClickListener.onClick(this.dialog, position, this.listView.isItemChecked(position));
    }
}
