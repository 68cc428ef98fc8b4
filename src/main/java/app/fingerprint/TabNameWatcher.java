/*
 * Watches the tab name field and, after each edit, turns the dialog's positive button on or off;
 * only afterTextChanged acts.
 */
package app.fingerprint;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.app.AlertDialog;

/**
 * Enables the dialog's OK button while the name field holds more than blanks.
 */
public class TabNameWatcher implements TextWatcher {
    public final TabListAdapter adapter;
    public final AlertDialog dialog;

    public TabNameWatcher(TabListAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming first means a name of three spaces disables OK while " a " enables it. The
        // dialog must already be shown, since getButton returns null before that.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(s.toString().trim().length() > 0);
    }
}
