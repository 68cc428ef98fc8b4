package app.fingerprint;

public class DialogDismissTask implements Runnable  {

    public final SmartspaceSettingsFragment owner;


    public DialogDismissTask(final SmartspaceSettingsFragment owner, final ColorState state) {
        this.owner = owner;
    }

    /**
     * Refreshes the calendar app summary before dismissing, so the summary is current once the
     * dialog closes.
     */
    @Override
    public void run() {
        SmartspaceSettingsFragment fragment = this.owner;
        fragment.updateSummary(fragment.calendarAppPreference, fragment.settingsActivity);
        this.owner.dialog.dismiss();
    }
}
