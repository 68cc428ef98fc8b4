/*
 * onCreate reads the backup path from the file_path extra and checks which entries the zip holds.
 * It then shows the backup's name and, if present, its preview; a backup that can't be read closes
 * the activity with a toast. The restore button opens a progress dialog kept in progressDialog,
 * then starts a RestoreThread with this activity and the path.
 */
package projekt.launcher.activities.backupreset;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.launcher3.Utilities;
import com.android.launcher3.util.UiThreadHelper;

import java.io.File;
import java.io.IOException;

import app.fingerprint.RestoreThread;
import projekt.launcher.R;

/**
 * Shows one backup with its preview and lets the user choose which of its parts to restore. The
 * restore runs on a RestoreThread behind a progress dialog, then the launcher restarts.
 */
public class RestoreActivity extends AppCompatActivity {

    public static final String TAG = "RestoreActivity";

    /** The wallpaper, the settings and the home screen's database; enabled when the backup holds them. */
    public CheckBox wallpaperOption, settingsOption, launcherDbOption;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restore_activity);
        setTitle(R.string.backup_reset_restore_title);
        Utilities.changeActivityTheme(this);

        // The extra must be present, because new File(null) throws before any check runs.
        final String path = getIntent().getStringExtra("file_path");
        wallpaperOption = findViewById(R.id.restore_wallpaper);
        settingsOption = findViewById(R.id.restore_settings);
        launcherDbOption = findViewById(R.id.restore_launcher_db);
        final TextView title = findViewById(R.id.title);
        // For example, a file named home.backup shows as home.
        title.setText(new File(path).getName().replace(".backup", ""));
        final ImageView thumbnail = findViewById(R.id.thumbnail);
        // Each check opens the zip again; the first IOException ends the whole screen.
        try {
            offerOption(wallpaperOption, path, "wallpaper.png");
            offerOption(settingsOption, path, getPackageName() + "_preferences.xml");
            offerOption(launcherDbOption, path, "launcher.db");
            final Bitmap preview = UiThreadHelper.readBitmapFromZip(path, "preview.png");
            if (preview != null) {
                thumbnail.setImageBitmap(preview);
            }
        } catch (IOException e) {
            Log.e(TAG, "failed to read backup", e);
            Toast.makeText(this, R.string.backup_reset_restore_invalid, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        findViewById(R.id.restore_button).setOnClickListener(v -> {
            // The last two arguments make the dialog indeterminate and not cancelable.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.restore_loading), true, false);
            new RestoreThread(this, path).start();
        });
    }

    /**
     * A part that is present starts enabled and checked; a missing part is disabled and unchecked,
     * so it can't be chosen.
     */
    private static void offerOption(CheckBox option, String path, String entry) throws IOException {
        final boolean present = UiThreadHelper.containsZipEntry(path, entry);
        option.setEnabled(present);
        option.setChecked(present);
    }

    /** Runs after every restore attempt: the launcher restarts so that it reads the restored files. */
    public void onRestoreFinished() {
        Utilities.restartLauncher(this);
    }
}
