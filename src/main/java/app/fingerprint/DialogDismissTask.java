package app.fingerprint;

public class DialogDismissTask implements Runnable  {

    public final SmartspaceSettingsFragment owner;


    public DialogDismissTask(final SmartspaceSettingsFragment owner) {
        this.owner = owner;
    }

    /**
     * Shows the calendar app picker on the main thread, then dismisses the loading dialog.
     */
    @Override
    public void run() {
        owner.settingsActivity.runOnUiThread(() -> {
            owner.showCalendarAppPicker(owner.calendarAppPreference, owner.settingsActivity);
            owner.loadingDialog.dismiss();
        });
    }
}
