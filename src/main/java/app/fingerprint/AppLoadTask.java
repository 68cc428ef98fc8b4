/*
 * Runnable posted to a worker looper while the gesture page shows its loading dialog. It only hops
 * back to the main thread, where the UI work has to happen.
 */
package app.fingerprint;

import androidx.preference.ListPreference;

import projekt.launcher.fragments.behaviour.GesturesFragment;

/**
 * Runs on the worker looper once the gesture page's loading dialog shows: on the main thread it
 * shows the app picker for the gesture being edited (GesturesFragment.currentPrefKey), then
 * dismisses the loading dialog.
 */
public class AppLoadTask implements Runnable {
    public final GesturesFragment fragment;
    public final ListPreference preference;

    public AppLoadTask(GesturesFragment fragment, ListPreference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public void run() {
        fragment.getActivity().runOnUiThread(() -> {
            // The picker is opened before the dialog is dismissed, so the loading dialog stays up
            // until the picker is on screen.
            GesturesFragment.showAppPickerFor(fragment, preference);
            fragment.loadingDialog.dismiss();
        });
    }
}
