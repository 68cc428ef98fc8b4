/*
 * Forwards a dialog's show event to DialogHost.onDialogShown, passing the DialogHost this listener
 * was built with.
 */
package app.fingerprint;

import android.content.DialogInterface;

public class DialogShowListener implements DialogInterface.OnShowListener {
    public final DialogHost owner;

    public DialogShowListener(final DialogHost owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        DialogHost.onDialogShown(owner);
    }
}
