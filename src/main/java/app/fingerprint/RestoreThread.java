/*
 * Background thread that restores a backup from a path. It reads the activity's three option
 * checkboxes to choose which parts to restore, then clears the progress dialog and notifies the
 * activity on the UI thread.
 */
package app.fingerprint;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.android.launcher3.util.UiThreadHelper;

import java.io.IOException;

import projekt.launcher.R;
import projekt.launcher.activities.backupreset.RestoreActivity;

public class RestoreThread extends Thread {

    public final RestoreActivity activity;
    public final String path;

    public RestoreThread(RestoreActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            // A part is restored only when its option is both enabled and checked.
            UiThreadHelper.restoreBackup(activity, path,
                    (activity.wallpaperOption.isEnabled() && activity.wallpaperOption.isChecked()),
                    (activity.settingsOption.isEnabled() && activity.settingsOption.isChecked()),
                    (activity.launcherDbOption.isEnabled() && activity.launcherDbOption.isChecked()));
        } catch (IOException e) {
            Log.e(RestoreActivity.TAG, "failed to load backup", e);
            // The toast must be posted to the UI thread; after an error the thread still clears
            // the dialog and reports completion below.
            activity.runOnUiThread(() -> Toast.makeText(activity, R.string.backup_reset_restore_invalid, Toast.LENGTH_LONG).show());
        }

        final ProgressDialog dialog = activity.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            activity.progressDialog = null;
        }

        // Runs after both success and failure, on the UI thread.
        activity.runOnUiThread(() -> activity.onRestoreFinished());
    }
}
