/*
 * Runs the whole backup inside onCreate, shows a toast with the result and finishes, so the
 * activity has no screen of its own. writeBackup creates the folder, flushes the settings and
 * closes the database. It then streams entries into a zip named from the current time, using
 * addFile and addBitmap. On any IOException the partial zip is deleted and the error is passed
 * back to onCreate. The entry names are the ones RestoreActivity looks for.
 */
package projekt.launcher.activities.backupreset;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.android.launcher3.util.UiThreadHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import projekt.launcher.R;

/**
 * Writes a backup into the backup folder and closes: a zip holding the settings, the home
 * screen's database, the wallpaper and a preview of the home screen, as far as they exist.
 */
public class BackupActivity extends AppCompatActivity {

    public static final String TAG = "BackupActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            final File file = writeBackup();
            Toast.makeText(this, getString(R.string.backup_created, file.getName()), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e(TAG, "failed to write backup", e);
            Toast.makeText(this, R.string.backup_failed, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    private File writeBackup() throws IOException {
        final File folder = UiThreadHelper.getBackupDirectory(this);
        // isDirectory is checked first, because mkdirs returns false when the folder already
        // exists.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        // Locale.US keeps the digits and separators the same whatever the device language is.
        final File file = new File(folder,
                new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date()) + ".backup");

        // commit() waits for pending writes, so the settings file on disk is current.
        Utilities.getPrefs(this).edit().commit();
        // INSTANCE is null when no launcher state exists yet; the database and preview steps are
        // then skipped.
        final LauncherAppState app = LauncherAppState.INSTANCE;
        // Closing the database moves its journal into launcher.db, so the copy is complete.
        if (app != null) {
            app.mLauncherProvider.close();
        }
        // The default preferences file is named after the package with a _preferences.xml suffix
        // and lives in the app's shared_prefs folder.
        final String prefsName = getPackageName() + "_preferences.xml";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            addFile(zip, prefsName, new File(new File(getApplicationInfo().dataDir, "shared_prefs"), prefsName));
            addFile(zip, "launcher.db", getDatabasePath("launcher.db"));
            // Reading the wallpaper needs storage access.
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                addBitmap(zip, "wallpaper.png", UiThreadHelper.getWallpaperBitmap(this));
            }
            // The preview renders the registered launcher's window root view, and is taken only
            // when a launcher is registered.
            final Launcher launcher = app == null ? null : app.mLauncher;
            if (launcher != null) {
                addBitmap(zip, "preview.png", UiThreadHelper.getViewBitmap(launcher.getWindow().getDecorView()));
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }

    private static void addFile(ZipOutputStream zip, String name, File source) throws IOException {
        // Missing sources are skipped silently, so a backup can lack an entry; RestoreActivity
        // then disables the matching option.
        if (!source.isFile()) {
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(source)) {
            // Copies the file into the entry opened above, which closeEntry then ends.
            UiThreadHelper.copyStream(in, zip);
        }
        zip.closeEntry();
    }

    private static void addBitmap(ZipOutputStream zip, String name, Bitmap bitmap) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        // PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, zip);
        zip.closeEntry();
    }
}
