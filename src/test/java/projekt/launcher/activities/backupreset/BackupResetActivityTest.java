/*
 * Drives the backup and reset screen under Robolectric and checks how it lists, creates, restores,
 * shares, deletes, browses for and imports backups. The screen is reached from the home screen
 * through Settings. Each test opens the screen through open(), builds backup zips with zip(), and
 * calls reload() after changing files or preferences so the list is rebuilt. Restores and imports
 * end by killing the process, and restarted() waits for that by polling the shadow process.
 * tearDown calls Steps.reset() after every test so state left by one test does not reach the next.
 */
package projekt.launcher.activities.backupreset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.android.launcher3.util.UiThreadHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.Steps;
import projekt.launcher.activities.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class BackupResetActivityTest {

    /**
     * Name of the shared preferences file, used both as an entry name inside backup zips and as
     * the file under shared_prefs in the data directory.
     */
    private static final String PREFS = "projekt.launcher_preferences.xml";
    /**
     * The Robolectric application cast to App. Tests take its cache directory, data directory and
     * database paths from it.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Steps.reset();
    }

    /** Home screen, then settings, then the home page's backup entry with storage access granted. */
    private BackupResetActivity open() {
        // Storage permissions are granted before the screen is built, so it starts with access
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingsActivity settings = Steps.openSettings();
        Steps.tab(settings, "tab_backup_reset");
        // The intent the settings tab started is used to build the activity, so it opens just as
        // the tab launched it. setup() takes it through create, start and resume.
        return Robolectric.buildActivity(BackupResetActivity.class, next(settings)).setup().get();
    }

    private static Intent next(Activity activity) {
        // Pops the next intent the activity started. Each call consumes one, so a second call
        // returns the following intent, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A backup zip whose entries hold their own names; preview.png holds a 400x800 picture. */
    private static File zip(File file, String... entries) throws IOException {
        // Parent folders are created first so zips can go into backup folders that do not exist
        // yet.
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                if (entry.equals("preview.png")) {
                    // preview.png gets a real PNG of a blank 400x800 bitmap, so a thumbnail can be
                    // decoded from it. Every other entry holds the bytes of its own name, which
                    // later tests compare restored files against.
                    Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, zip);
                } else {
                    zip.write(entry.getBytes());
                }
                zip.closeEntry();
            }
        }
        return file;
    }

    private static void reload(BackupResetActivity activity) {
        // Calls onResume directly to rebuild the list without going through the activity
        // lifecycle.
        activity.onResume();
        Steps.idle();
    }

    private static View row(BackupResetActivity activity, int position) {
        // Only works for positions the RecyclerView has laid out. findViewHolderForAdapterPosition
        // returns null otherwise, and this line then throws.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The launcher restarts by ending the process (an alarm brings it back). */
    private static boolean restarted() throws InterruptedException {
        // Polls up to 500 times with a 10 ms sleep each time, so it waits at most about 5 seconds
        // for the kill to happen off the test thread.
        for (int i = 0; i < 500 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(10);
            Steps.idle();
        }
        Steps.idle();
        // Returns whether the kill was seen, so a caller can assert both the restart and,
        // beforehand, its absence.
        return ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void listsBothFoldersAndAddedFilesWithDateAndThumbnailOrThePlaceholder() throws Exception {
        // AsyncTasks run inline on the calling thread, so thumbnails are read during reload and
        // corrupt files are already gone when the asserts run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BackupResetActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_backups_placeholder).getVisibility());
        // A backup folder that can't be listed holds no backups.
        File folder = UiThreadHelper.getBackupDirectory(activity);
        folder.getParentFile().mkdirs();
        // An empty regular file sits where the folder should be. File.listFiles returns null for a
        // non-directory, so listing it fails.
        Files.write(folder.toPath(), new byte[0]);
        reload(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_backups_placeholder).getVisibility());
        // Removed so that zip() can create the real folder below.
        folder.delete();

        File a = zip(new File(UiThreadHelper.getBackupDirectory(activity), "a.backup"), "preview.png");
        // A second backup folder under the app's external files directory. Its backups are listed
        // next to the first folder's.
        File b = zip(new File(activity.getExternalFilesDir(null), "CFL/BACKUP/b.backup"), "launcher.db");
        File added = zip(new File(app.getCacheDir(), "added.backup"), "launcher.db");
        // This path is stored but the file is never created, so the screen must drop it from the
        // stored set.
        String gone = new File(app.getCacheDir(), "gone.backup").getPath();
        File broken = new File(UiThreadHelper.getBackupDirectory(activity), "broken.backup");
        Files.write(broken.toPath(), "not a zip".getBytes());
        App.getLockedPrefs().edit().putStringSet("added_restore_files",
                new HashSet<>(Arrays.asList(added.getPath(), gone))).commit();
        reload(activity);

        // A file that is no zip is deleted as corrupt when its thumbnail is read.
        assertFalse(broken.exists());
        assertEquals(View.GONE, activity.findViewById(R.id.no_backups_placeholder).getVisibility());
        // The two folder backups come first. A HashSet comparison is used because their order is
        // not fixed.
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(activity.adapter.backupFiles.subList(0, 2)));
        // Index 2 holds null ahead of the added files. The missing gone.backup is not listed.
        assertEquals(Arrays.asList(null, added), activity.adapter.backupFiles.subList(2, 4));
        assertEquals(Collections.singleton(added.getPath()), App.getLockedPrefs().getStringSet("added_restore_files", null));

        View row = row(activity, activity.adapter.backupFiles.indexOf(a));
        assertEquals("a", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.date)).getText().toString().startsWith("Last modified: "));
        ImageView thumbnail = row.findViewById(R.id.thumbnail);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        // The 400-pixel-wide preview is shown 100 pixels wide, a quarter of its width.
        assertEquals(100, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        ImageView none = row(activity, activity.adapter.backupFiles.indexOf(b)).findViewById(R.id.thumbnail);
        // b's zip has no preview.png, so its row shows the no_image_available drawable.
        assertEquals(R.drawable.no_image_available, shadowOf(none.getDrawable()).getCreatedFromResId());

        // The corrupt backup's row is bound to another backup before its thumbnail is read: only
        // the corrupt file is deleted.
        List<Runnable> reads = new ArrayList<>();
        // Thumbnail reads are now queued instead of run, one per bound row in bind order, so
        // reads.get(at) is the read for the corrupt file's row.
        ShadowPausedAsyncTask.overrideExecutor(reads::add);
        // Recreates the corrupt file that the first reload deleted.
        Files.write(broken.toPath(), "not a zip".getBytes());
        reload(activity);
        int at = activity.adapter.backupFiles.indexOf(broken);
        // The corrupt row's holder is rebound to a's position before its queued read runs. The
        // read must then delete the file it was queued for, not the one the row now shows.
        activity.adapter.onBindViewHolder(activity.recyclerView.findViewHolderForAdapterPosition(at),
                activity.adapter.backupFiles.indexOf(a));
        reads.get(at).run();
        Steps.idle();
        assertFalse(broken.exists());
        assertTrue(a.exists());
    }

    @Test
    public void backupButtonWritesAListedZipAndBackLeavesOnceTheMenuIsClosed() throws Exception {
        BackupResetActivity activity = open();
        // Opening the writable database creates launcher.db on disk, so the backup has a database
        // to include.
        LauncherAppState.INSTANCE.mLauncherProvider.getWritableDatabase();
        activity.actionsMenu.expand();
        activity.findViewById(R.id.backup_button).performClick();
        assertFalse(activity.actionsMenu.isExpanded());
        // Building BackupActivity from the intent the button started runs the backup. The folder
        // is checked once setup() returns.
        Robolectric.buildActivity(BackupActivity.class, next(activity)).setup();

        File[] files = UiThreadHelper.getBackupDirectory(activity).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".backup"));
        // A backup made by the button holds preferences, database, wallpaper and preview entries.
        for (String entry : new String[]{PREFS, "launcher.db", "wallpaper.png", "preview.png"}) {
            assertTrue(entry, UiThreadHelper.containsZipEntry(files[0].getPath(), entry));
        }
        reload(activity);
        assertEquals(Arrays.asList(files[0]), activity.adapter.backupFiles);

        activity.actionsMenu.expand();
        // With the menu expanded, the first back press only collapses it. The second press
        // finishes the screen.
        activity.onBackPressed();
        assertFalse(activity.actionsMenu.isExpanded());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowOpensRestoreActivityWhichPutsBackTheChosenPartsAndRestarts() throws Exception {
        BackupResetActivity activity = open();
        zip(new File(UiThreadHelper.getBackupDirectory(activity), "r.backup"), PREFS, "launcher.db");
        reload(activity);
        row(activity, 0).performClick();

        RestoreActivity restore = Robolectric.buildActivity(RestoreActivity.class, next(activity)).setup().get();
        // The zip holds only preferences and database entries. With such a zip the wallpaper
        // option is disabled and the settings option starts checked.
        assertFalse(restore.wallpaperOption.isEnabled());
        assertTrue(restore.settingsOption.isChecked());
        // With the database option off, launcher.db must come through the restore byte for byte
        // unchanged.
        restore.launcherDbOption.setChecked(false);
        LauncherAppState.INSTANCE.mLauncherProvider.getWritableDatabase();
        File db = app.getDatabasePath("launcher.db");
        byte[] dbBefore = Files.readAllBytes(db.toPath());
        // Confirms no kill happened before the click, so restarted() below reflects the restore.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        restore.findViewById(R.id.restore_button).performClick();
        assertTrue(restarted());
        // The restored preferences file holds its entry's bytes, that is, the file's own name.
        assertArrayEquals(PREFS.getBytes(), Files.readAllBytes(new File(app.getApplicationInfo().dataDir, "shared_prefs/" + PREFS).toPath()));
        assertArrayEquals(dbBefore, Files.readAllBytes(db.toPath()));

        // Not a zip: the backup is reported invalid and the screen closes.
        File text = new File(app.getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "x".getBytes());
        // A plain text file is passed through the file_path extra, the same extra the list row
        // uses.
        restore = Robolectric.buildActivity(RestoreActivity.class,
                new Intent(app, RestoreActivity.class).putExtra("file_path", text.getPath())).setup().get();
        assertTrue(restore.isFinishing());
        assertEquals(app.getString(R.string.backup_reset_restore_invalid), ShadowToast.getTextOfLatestToast());
    }

    /** Long-presses the first row and returns the sheet's view. */
    private View sheet(BackupResetActivity activity) {
        // A long press on a row opens the bottom sheet that holds restore, share and delete.
        row(activity, 0).performLongClick();
        assertTrue(activity.bottomSheet.isShowing());
        return activity.bottomSheet.findViewById(R.id.dialog_base);
    }

    @Test
    public void sheetRestoresEveryPartTheBackupHoldsAndRestarts() throws Exception {
        BackupResetActivity activity = open();
        zip(new File(UiThreadHelper.getBackupDirectory(activity), "s.backup"), PREFS, "launcher.db");
        reload(activity);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Restoring from the sheet offers no choice of parts. A ProgressDialog is shown while it
        // runs.
        sheet(activity).findViewById(R.id.restore_container).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog);

        assertTrue(restarted());
        assertArrayEquals(PREFS.getBytes(), Files.readAllBytes(new File(app.getApplicationInfo().dataDir, "shared_prefs/" + PREFS).toPath()));
        // Unlike the options screen, the sheet also replaces the database with the zip's entry.
        assertArrayEquals("launcher.db".getBytes(), Files.readAllBytes(app.getDatabasePath("launcher.db").toPath()));
        // The progress dialog is dismissed by the time the process is killed.
        assertFalse(progress.isShowing());
    }

    @Test
    public void sheetSharesAndDeletes() throws Exception {
        BackupResetActivity activity = open();
        File backup = zip(new File(UiThreadHelper.getBackupDirectory(activity), "d.backup"), "launcher.db");
        reload(activity);

        sheet(activity).findViewById(R.id.share_container).performClick();
        Intent chooser = next(activity);
        // Sharing wraps an ACTION_SEND intent, whose stream is the backup's file Uri, in a
        // chooser, and then closes the sheet.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(backup), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(activity.bottomSheet.isShowing());

        // The sheet is opened again because sharing closed it.
        sheet(activity).findViewById(R.id.delete_container).performClick();
        assertFalse(backup.exists());
        assertFalse(activity.bottomSheet.isShowing());
        assertTrue(activity.adapter.backupFiles.isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_backups_placeholder).getVisibility());
        // The toast names the deleted file by its file name.
        assertEquals("d.backup deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sheetTextStaysReadableOnEverySheetBackground() throws Exception {
        for (String theme : new String[]{"black_theme", "dark_theme", "transparent_theme", "light_theme"}) {
            // The theme is stored before the activity is built, so each pass draws with that
            // theme.
            App.getPrefs().edit().putString("pref_launcher_theme", theme).commit();
            BackupResetActivity activity = Robolectric.buildActivity(BackupResetActivity.class).setup().get();
            File backup = zip(new File(UiThreadHelper.getBackupDirectory(activity), theme + ".backup"), "launcher.db");
            reload(activity);
            View base = sheet(activity);
            int background = ((GradientDrawable) base.getBackground()).getColor().getDefaultColor();
            // Alpha is forced to opaque so a see-through sheet is judged by its colour alone.
            // Color.luminance gives 0 to 1, so white text on black scores 1 and the test asks for
            // a gap above 0.5.
            float contrast = Math.abs(Color.luminance(background | 0xFF000000)
                    - Color.luminance(((TextView) base.findViewById(R.id.title)).getCurrentTextColor()));
            assertTrue(theme + " " + contrast, contrast > 0.5f);
            // Dismissing the sheet and deleting the backup leaves the next theme's list with only
            // its own backup at row 0.
            activity.bottomSheet.dismiss();
            backup.delete();
        }
    }

    @Test
    public void browseAddsThePickedBackupAndOpensIt() throws Exception {
        BackupResetActivity activity = open();
        activity.actionsMenu.expand();
        activity.findViewById(R.id.browse_button).performClick();
        // ForResult is used so receiveResult below can answer this very request.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        UiThreadHelper.getBackupDirectory(activity).mkdirs();
        File picked = zip(new File(app.getCacheDir(), "picked.backup"), PREFS);
        // The picker's answer is a file Uri to a valid zip outside the backup folders.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked backup is opened at once through the file_path extra.
        assertEquals(picked.getPath(), next(activity).getStringExtra("file_path"));
        reload(activity);
        // The picked file is now listed as an added file, after the null entry.
        assertEquals(Arrays.asList(null, picked), activity.adapter.backupFiles);
    }

    @Test
    public void importListsOtherLaunchersAndStoresTheChoiceClearsTheDatabaseAndRestarts() throws Exception {
        // A second launcher package that exists only in the shadow package manager.
        ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // MAIN with HOME and DEFAULT makes the package resolve as a home app, so it is offered for
        // import.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
        BackupResetActivity activity = open();
        // One row in favorites, so clearing the table can be seen afterwards.
        LauncherAppState.INSTANCE.mLauncherProvider.getWritableDatabase()
                .execSQL("INSERT INTO favorites (title) VALUES (?)", new Object[]{"x"});

        activity.findViewById(R.id.import_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Exactly one source is offered, the other launcher.
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        assertEquals("com.example.home", ((TextView) dialog.getListView().getAdapter()
                .getView(0, null, dialog.getListView())).getText().toString());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Choosing it stores the package in device prefs, empties favorites and restarts.
        shadowOf(dialog).clickOnItem(0);

        assertEquals("com.example.home", Utilities.getDevicePrefs(app).getString("data_import_src_pkg", null));
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(
                LauncherAppState.INSTANCE.mLauncherProvider.getReadableDatabase(), "favorites"));
        assertTrue(restarted());
    }
}
