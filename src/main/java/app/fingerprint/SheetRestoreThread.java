/*
 * Runs the restore on its own thread so the zip work stays off the UI thread. The three flags
 * choose which parts UiThreadHelper.restoreBackup takes from the file at path. The progress dialog
 * passed in is dismissed whatever the outcome.
 */
package app.fingerprint;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.android.launcher3.Utilities;
import com.android.launcher3.util.UiThreadHelper;

import java.io.IOException;

import projekt.launcher.R;

/**
 * Restores every part a backup holds, as the backup list's sheet asks: the chosen parts of the zip
 * replace the current ones and the launcher restarts. A failed restore is reported by toast.
 */
public class SheetRestoreThread extends Thread {

    public static final String TAG = "SheetRestoreThread";

    public final Activity activity;
    public final String path;
    public final boolean wallpaper, settings, launcherDb;
    public final ProgressDialog progressDialog;

    public SheetRestoreThread(Activity activity, String path, boolean wallpaper, boolean settings,
                          boolean launcherDb, ProgressDialog progressDialog) {
        this.activity = activity;
        this.path = path;
        this.wallpaper = wallpaper;
        this.settings = settings;
        this.launcherDb = launcherDb;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            UiThreadHelper.restoreBackup(activity, path, wallpaper, settings, launcherDb);
        } catch (IOException e) {
            Log.e(TAG, "failed to restore backup", e);
            // Toasts need the UI thread, so the failure message is posted there; the early return
            // skips the restart.
            activity.runOnUiThread(() -> Toast.makeText(activity,
                    R.string.backup_reset_restore_invalid, Toast.LENGTH_LONG).show());
            return;
        } finally {
            // The finally block dismisses the dialog on both paths. It runs before the early
            // return leaves, and before the restart on success.
            progressDialog.dismiss();
        }
        Utilities.restartLauncher(activity);
    }
}
