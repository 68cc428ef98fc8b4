/*
 * Copies the spinner's current selection into OverviewCustomizeFragment.pendingAction.
 */
package app.fingerprint;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the action chosen in the add dialog's spinner as the one OK adds.
 */
public class ActionSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final OverviewCustomizeFragment fragment;

    public ActionSpinnerListener(OverviewCustomizeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same availableActions array the adapter shows, so both must see
        // the same array.
        fragment.pendingAction = fragment.availableActions[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Clears the pending action to null.
        fragment.pendingAction = null;
    }
}
