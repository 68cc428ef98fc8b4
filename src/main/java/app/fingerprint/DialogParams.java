/*
 * Two public mutable fields with no defaults; both stay null until a caller sets them.
 */
package app.fingerprint;

import android.content.DialogInterface;

/**
 * The multi-choice state of a list dialog: which items are checked and who hears a toggle.
 */
public class DialogParams {
    public boolean[] checkedItems;
    public DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;
}
