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
        SmartspaceSettingsFragment fragment = this.owner;
        fragment.settingsActivity.runOnUiThread(() -> {
            fragment.showCalendarAppPicker(fragment.calendarAppPreference, fragment.settingsActivity);
            this.owner.loadingDialog.dismiss();
        });
    }
}
