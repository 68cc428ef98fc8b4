/*
 * Shows the launcher's backup files in a list and lets the user create, pick, import, restore,
 * share and delete them. onResume calls loadBackups, which gathers files from two backup folders
 * and from paths the user added through the document picker, and hands them to BackupListAdapter.
 * The added paths are kept in the locked preferences, and a null list entry marks where they
 * begin. Each bound row starts a ThumbnailLoadTask that reads preview.png from the backup zip off
 * the main thread. A tap opens RestoreActivity through startRestore, and a long press opens a
 * bottom sheet that shares, restores in place or deletes the file and then reloads the list.
 */
package projekt.launcher.activities.backupreset;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.android.launcher3.util.UiThreadHelper;

import common.ActivityThemer;
import app.fingerprint.ImportSourceAdapter;
import app.fingerprint.BackupImportScanner;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import app.fingerprint.SheetRestoreThread;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.zip.ZipException;

import me.msfjarvis.floatingactionbutton.FloatingActionsMenu;
import me.msfjarvis.floatingactionbutton.LabeledFloatingActionButton;

import projekt.launcher.App;
import projekt.launcher.R;

public class BackupResetActivity extends AppCompatActivity {

    /**
     * Filled and refreshed only by loadBackups; shared by the list, the empty-state check and the
     * bottom sheet actions.
     */
    public BackupListAdapter adapter;
    public RecyclerView recyclerView;
    public RelativeLayout noBackupsPlaceholder;

    /**
     * One dialog reused for every long press; each press replaces its content view before showing
     * it.
     */
    public BottomSheetDialog bottomSheet;
    public FloatingActionsMenu actionsMenu;
    /**
     * Dimming overlay shown behind the expanded floating menu; its alpha moves between hiddenAlpha
     * and dimAlpha.
     */
    public ImageView shade;

    /**
     * Alpha targets for the shade: fully transparent when the menu is closed, 30% opaque while it
     * is open.
     */
    public float hiddenAlpha = 0f, dimAlpha = 0.3f;
    /**
     * Duration in milliseconds of every shade fade, both on expand and on collapse.
     */
    public long animationDuration = 200L;

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before setContentView so the inflated layout picks it up.
        super.onCreate(savedInstanceState);
        new ActivityThemer(this).applyTheme();
        setContentView(R.layout.backup_reset_activity);

        // Move backups from the legacy folder to the current backup folder
        if (!Utilities.ATLEAST_Q) {
            File oldFolder = new File(Environment.getExternalStorageDirectory() + "/hyperion/backups/");
            File newFolder = UiThreadHelper.getBackupDirectory(this);
            // Renames only when the new folder doesn't exist yet, so existing backups in it are
            // never overwritten; the renameTo result is not checked, and on failure the old folder
            // stays where it is.
            if (oldFolder.exists() && !newFolder.exists()) {
                oldFolder.renameTo(newFolder);
            }
        }

        @SuppressLint("InflateParams") final View customView =
                getLayoutInflater().inflate(R.layout.profile_toolbar, null, false);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            Utilities.themeActionBar(this, actionBar);
            // DISPLAY_SHOW_CUSTOM replaces the standard title, so the custom view supplies its own
            // back arrow and title text.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(customView);

            final View actionBarView = actionBar.getCustomView();
            final ImageView back = actionBarView.findViewById(R.id.back);
            final TextView title = actionBarView.findViewById(R.id.title);

            back.setOnClickListener(v -> onBackPressed());
            title.setText(R.string.home_category_backup_reset_subcategory_backup_reset);
        }

        shade = findViewById(R.id.shade);

        actionsMenu = findViewById(R.id.floating_actions_menu);
        actionsMenu.setOnFloatingActionsMenuUpdateListener(
                new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {

                    @Override
                    public void onMenuExpanded() {
                        shade.setVisibility(View.VISIBLE);
                        // The shade is raised first and the menu second, so the shade covers the
                        // list while the menu stays on top of it.
                        shade.bringToFront();
                        actionsMenu.bringToFront();
                        // The empty listener replaces the one a collapse installed, so the
                        // hide-on-end step from a collapse is not run after this fade.
                        shade.animate().alpha(dimAlpha).setDuration(animationDuration).setListener(
                                new AnimatorListenerAdapter() {}
                        );
                    }

                    @Override
                    public void onMenuCollapsed() {
                        shade.animate().alpha(hiddenAlpha).setDuration(animationDuration).setListener(
                                new AnimatorListenerAdapter() {

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // GONE is set only after the fade ends, so the shade stays
                                        // visible for the whole animation and then stops taking
                                        // touches.
                                        shade.setVisibility(View.GONE);
                                        shade.setAlpha(hiddenAlpha);
                                    }
                                }
                        );
                    }
                }
        );

        final LabeledFloatingActionButton backupButton = findViewById(R.id.backup_button);
        backupButton.setOnClickListener(v -> {
            // BackupActivity creates the backup; the list picks up the new file when onResume runs
            // loadBackups again on return.
            startActivity(new Intent(this, BackupActivity.class));
            actionsMenu.collapse();
        });

        final LabeledFloatingActionButton browseButton = findViewById(R.id.browse_button);
        browseButton.setOnClickListener(v -> {
            final Intent intent = new Intent()
                    .setType("application/octet-stream")
                    .setAction(Intent.ACTION_GET_CONTENT);
            // Request code 1 is the only code onActivityResult handles.
            startActivityForResult(Intent.createChooser(
                    intent, getString(R.string.backup_reset_select_backup)), 1);
            actionsMenu.collapse();
        });

        // Sources are scanned once when the screen is created, so the dialog lists what was found
        // at that point.
        final List<String> importSources = BackupImportScanner.scan(this);
        final LabeledFloatingActionButton importButton = findViewById(R.id.import_button);
        importButton.setOnClickListener(v -> {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.backup_import_dialog_title);
            builder.setAdapter(
                    new ImportSourceAdapter(this, importSources),
                    (dialog, which) -> {
                        final String pkg = importSources.get(which);
                        // commit writes synchronously, so the chosen package is stored before the
                        // launcher database is cleared and the launcher restarts.
                        Utilities.getDevicePrefs(this).edit().putString("data_import_src_pkg", pkg).commit();
                        // With no running launcher instance the choice is only saved; nothing is
                        // cleared or restarted.
                        if (LauncherAppState.INSTANCE != null) {
                            LauncherAppState.INSTANCE.mLauncherProvider.clearDb();
                            Utilities.restartLauncher();
                        }
                    }).show();
        });

        bottomSheet = new BottomSheetDialog(this, R.style.BottomSheetStyle);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        noBackupsPlaceholder = findViewById(R.id.no_backups_placeholder);

        adapter = new BackupListAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter is still empty here, so the placeholder shows until onResume fills the list.
        updateEmptyState(adapter.getItemCount() == 0);

        Utilities.changeActivityTheme(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final Rect rect = new Rect();

        // The rectangle is refreshed on every event because the menu's visible bounds change as it
        // expands and collapses.
        actionsMenu.getGlobalVisibleRect(rect);

        // A touch outside the expanded menu only collapses it
        if (actionsMenu.isExpanded() && !rect.contains(x, y)) {
            collapseMenu();
            // Returning false without calling super means no view receives this touch, so the tap
            // that closes the menu doesn't also press a list row.
            return false;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Fades the shade back out and closes the menu; used by the outside touch and by back while
     * the menu is open.
     */
    public final void collapseMenu() {
        shade.animate().alpha(hiddenAlpha).setDuration(animationDuration).setListener(
                new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        shade.setAlpha(hiddenAlpha);
                    }
                }
        );
        actionsMenu.collapse();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores other request codes and cancelled pickers, so data is only read after a
        // successful pick.
        if ((requestCode != 1) || (resultCode != RESULT_OK))
            return;

        final Uri uri = data.getData();
        if (uri != null) {
            // Falls back to the URI's own path when no file path can be resolved; a URI with
            // neither is dropped.
            String path = UiThreadHelper.getPathFromUri(this, uri);
            if (TextUtils.isEmpty(path)) path = uri.getPath();

            if (!TextUtils.isEmpty(path)) {
                final SharedPreferences prefs = App.getLockedPrefs();
                Set<String> paths = prefs.getStringSet("added_restore_files", new HashSet<>());
                // The set from getStringSet must not be modified in place, so a copy is edited and
                // written back.
                paths = new HashSet<>(paths);
                paths.add(path);
                prefs.edit().putStringSet("added_restore_files", paths).apply();
                // The picked file is opened for restore right away and is also listed under the
                // imports divider on later loads.
                startRestore(new File(path), null);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the menu closed, back checks the Plus status and leaves the screen.
        if (actionsMenu.isExpanded()) {
            collapseMenu();
        } else {
            App.getInstance().checkProStatus();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is reported as handled; only the home item has an effect.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so backups created, deleted or restored on other screens show
        // up.
        loadBackups();
    }

    public final void startRestore(@Nullable File file, @Nullable View thumbnail) {
        // A null file, such as the divider row's entry, does nothing.
        if (file != null) {
            final Intent intent = new Intent(this, RestoreActivity.class);
            intent.putExtra("file_path", file.getPath());
            // With a thumbnail view, RestoreActivity gets a shared-element transition under the
            // name "thumbnail".
            if (thumbnail == null) startActivity(intent);
            else startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation(
                            this, thumbnail, "thumbnail"
                    ).toBundle());
        }
    }

    /**
     * Exactly one of the list and the placeholder is visible at any time.
     */
    public final void updateEmptyState(boolean isEmpty) {
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            noBackupsPlaceholder.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noBackupsPlaceholder.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the list in this order: files from the backup folders, then a null divider, then
     * added files that still exist. Stale added paths are pruned from the preferences on the way.
     */
    public final void loadBackups() {
        List<File> files = new ArrayList<>();
        // A set, so two folders resolving to the same File are scanned once; the iteration order
        // of the two is not fixed.
        Set<File> folders = new HashSet<>();
        folders.add(UiThreadHelper.getBackupDirectory(this));
        folders.add(new File(getExternalFilesDir(null), "CFL/BACKUP"));

        boolean shouldAddHeader = true;
        boolean folderMissing = false;
        // shouldAddHeader tracks whether the previous folder existed. If a missing folder follows
        // another missing folder, the loop stops with an empty list and skips the added files
        // entirely; with both folders missing, the list is therefore empty.
        for (File folder : folders) {
            if (!shouldAddHeader && !folder.exists()) {
                files = Collections.emptyList();
                folderMissing = true;
                break;
            }
            shouldAddHeader = folder.exists();
            if (!shouldAddHeader) continue;

            // A folder that can't be listed adds no files.
            File[] listed = folder.listFiles();
            if (listed == null) continue;
            for (File f : listed) {
                // Only plain files are listed; subfolders are skipped and not searched.
                if (f.isFile()) files.add(f);
            }
        }

        if (!folderMissing) {
            final SharedPreferences prefs = App.getLockedPrefs();
            Set<String> paths = prefs.getStringSet("added_restore_files", new HashSet<>());
            // orig is the copy that gets pruned and saved back, since the set from getStringSet
            // must not be modified.
            final Set<String> orig = new HashSet<>(paths);

            // existing starts at the number of added paths and loses one for each path whose file
            // is gone. Example: three paths with one missing give 2, so the divider and the two
            // files are shown.
            if (paths.size() > 0) {
                // Count the added files that still exist
                int existing = paths.size();
                for (String path : paths) {
                    final Uri uri = Uri.parse(path);
                    if (path.startsWith("content://")) {
                        if (uri == null) {
                            continue;
                        }
                        String p = uri.getPath();
                        // Map media provider paths onto external storage
                        if (p != null && p.startsWith("/media/")) {
                            // substring(6) drops "/media" and keeps the following slash. Example:
                            // "/media/Download/a.backup" becomes the storage root followed by
                            // "/Download/a.backup".
                            p = Environment.getExternalStorageDirectory().getPath() + p.substring(6);
                        }
                        if (p == null || new File(p).exists()) {
                            continue;
                        }
                    } else if (new File(path).exists()) {
                        continue;
                    }
                    existing--;
                }
                // When no added file exists, nothing is pruned and the saved set stays unchanged.
                if (existing > 0) {
                    // A null entry is shown as the imports divider
                    files.add(null);
                    for (String path : paths) {
                        final Uri uri = Uri.parse(path);
                        // A plain file path that still exists is listed as is, without any URI
                        // mapping.
                        if (new File(path).exists()) {
                            files.add(new File(path));
                        } else if (uri != null) {
                            String p = uri.getPath();
                            if (p != null && p.startsWith("/media/")) {
                                p = Environment.getExternalStorageDirectory().getPath()
                                        + p.substring(6);
                            }
                            // Entries whose URI has no path stay in the preferences but are not
                            // listed.
                            if (p == null) continue;
                            // Only here are entries removed, so a path disappears from the
                            // preferences once its mapped file is gone.
                            if (!new File(p).exists()) orig.remove(path);
                            else files.add(new File(p));
                        } else orig.remove(path);
                    }
                }
            }
            // The pruned set is saved even when nothing changed.
            prefs.edit().putStringSet("added_restore_files", orig).apply();
        }

        // The adapter's list is replaced in place and fully redrawn with notifyDataSetChanged.
        adapter.backupFiles.clear();
        adapter.backupFiles.addAll(files);
        adapter.notifyDataSetChanged();

        updateEmptyState(adapter.getItemCount() == 0);
    }

    /**
     * Non-null entries are backup rows; a null entry is the imports divider.
     */
    public class BackupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<File> backupFiles = new ArrayList<>();

        @Override
        public int getItemViewType(int position) {
            // View type 0 is the divider and 1 a backup row; onCreateViewHolder picks the layout
            // from it.
            return backupFiles.get(position) == null ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutId = viewType == 0 ? R.layout.backup_imports_divider : R.layout.backup_select_item;
            View itemView = getLayoutInflater().inflate(layoutId, parent, false);
            return new BackupViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            TextView title = itemView.findViewById(R.id.title);
            TextView date = itemView.findViewById(R.id.date);
            ImageView thumbnail = itemView.findViewById(R.id.thumbnail);
            ProgressBar progressBar = itemView.findViewById(R.id.progress_bar);
            File file = backupFiles.get(position);
            // Divider rows are left as inflated; only backup rows get a title, a date and a
            // thumbnail.
            if (file != null) {
                String path = file.getPath();
                // The tag must be set before the task is created, because ThumbnailLoadTask reads
                // the zip path from it in its constructor.
                thumbnail.setTag(path);

                // Strips every ".backup" from the name; for example "home.backup" is shown as
                // "home".
                title.setText(file.getName().replace(".backup", ""));

                final Date lastModified = new Date(new File(path).lastModified());
                date.setText(String.format(getString(R.string.backup_last_modified),
                        DateFormat.getDateInstance().format(lastModified)));
                // The thumbnail stays hidden behind a spinner until ThumbnailLoadTask's
                // onPostExecute swaps them.
                thumbnail.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                try {
                    new ThumbnailLoadTask(itemView).execute();
                } catch (OutOfMemoryError e) {
                    progressBar.setVisibility(View.GONE);
                    thumbnail.setVisibility(View.VISIBLE);
                    thumbnail.setImageBitmap(BitmapFactory.decodeResource(
                            getResources(), R.drawable.no_image_available));
                    thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        }

        @Override
        public int getItemCount() {
            return backupFiles.size();
        }

        public class BackupViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnLongClickListener {

            public BackupViewHolder(View view) {
                super(view);
                // Both listeners are set on the whole row, so a tap or long press anywhere on it
                // counts.
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View v) {
                final BackupResetActivity activity = getOuterActivity();
                // For the divider row the entry is null, so startRestore ignores the tap.
                activity.startRestore(backupFiles.get(getAdapterPosition()),
                        v.findViewById(R.id.thumbnail));
            }

            @Override
            public boolean onLongClick(View v) {
                final BackupResetActivity activity = getOuterActivity();
                File file = backupFiles.get(getAdapterPosition());
                // Long-pressing the divider returns false, leaving the event unconsumed and
                // showing no sheet.
                if (file != null) {
                    String path = file.getPath();
                    try {
                        // The three checks tell SheetRestoreThread which parts the backup holds:
                        // the wallpaper, the launcher preferences and the launcher database.
                        final boolean hasWallpaper = UiThreadHelper.containsZipEntry(path, "wallpaper.png");
                        final boolean hasSettings = UiThreadHelper.containsZipEntry(path, "projekt.launcher_preferences.xml");
                        final boolean hasLauncherDb = UiThreadHelper.containsZipEntry(path, "launcher.db");
                        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_dialog, null, false);

                        View dialogBase = bottomSheetView.findViewById(R.id.dialog_base);
                        View shareContainer = bottomSheetView.findViewById(R.id.share_container);
                        View restoreContainer = bottomSheetView.findViewById(R.id.restore_container);
                        View deleteContainer = bottomSheetView.findViewById(R.id.delete_container);

                        // An unknown theme value matches no case, so the sheet keeps its layout's
                        // default background and window.
                        switch (Objects.requireNonNull(App.getPrefs().getString("pref_launcher_theme", "transparent_theme"))) {

                            case "black_theme":
                                dialogBase.setBackgroundResource(R.drawable.bg_bottom_sheet_black);
                                applyWindowBackground(bottomSheet, Color.BLACK);
                                break;

                            case "dark_theme":
                                dialogBase.setBackgroundResource(R.drawable.bg_bottom_sheet_dark);
                                applyWindowBackground(bottomSheet, getResources().getColor(R.color.settings_window_color));
                                break;

                            case "transparent_theme":
                                dialogBase.setBackgroundResource(R.drawable.bg_bottom_sheet_transparent);
                                applyWindowBackground(bottomSheet, Color.BLACK);
                                break;

                            case "light_theme":
                                dialogBase.setBackgroundResource(R.drawable.bg_bottom_sheet_light);
                                // Below Android O, the light theme still uses a black navigation
                                // area behind the sheet.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                    applyWindowBackground(bottomSheet, Color.BLACK);
                                } else {
                                    applyWindowBackground(bottomSheet, Color.WHITE);
                                }
                                break;
                        }

                        final TextView title = bottomSheetView.findViewById(R.id.title);
                        String name = file.getName().replace(".backup", "");
                        title.setText(name);

                        shareContainer.setOnClickListener(shareButton -> {
                            bottomSheet.dismiss();

                            // Allow sharing a file:// URI
                            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

                            final Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("application/octet-stream");
                            intent.putExtra(Intent.EXTRA_TEXT,
                                    String.format(getString(R.string.share_content),
                                            getString(R.string.app_name), name));

                            final File f = new File(path);
                            // An unreadable or missing file opens no chooser, but the sheet has
                            // already been dismissed.
                            if (f.exists() && f.canRead()) {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                                startActivity(Intent.createChooser(intent,
                                        String.format(getString(R.string.share_briefing),
                                                getString(R.string.app_name))));
                            }
                        });

                        restoreContainer.setOnClickListener(restoreButton -> {
                            // The progress dialog is indeterminate and can't be cancelled; it is
                            // handed to SheetRestoreThread along with the three content flags.
                            final ProgressDialog progressDialog = ProgressDialog.show(restoreButton.getContext(),
                                    null, getString(R.string.restore_loading), true, false);
                            new SheetRestoreThread(activity, path, hasWallpaper,
                                    hasSettings, hasLauncherDb, progressDialog).start();
                        });

                        deleteContainer.setOnClickListener(deleteButton -> {
                            // If deletion fails, the sheet stays open and nothing changes.
                            if (file.delete()) {
                                activity.loadBackups();
                                bottomSheet.dismiss();
                                Toast.makeText(v.getContext(),
                                        getString(R.string.backup_delete_successful,
                                                file.getName()), Toast.LENGTH_LONG).show();
                            }
                        });

                        // The shared sheet gets a fresh view on each long press, so the listeners
                        // always refer to the file pressed last.
                        bottomSheet.setContentView(bottomSheetView);
                        bottomSheet.show();
                    } catch (IOException ignored) {}
                    return true;
                }
                return false;
            }

            public final void applyWindowBackground(BottomSheetDialog dialog, @ColorInt int color) {
                // Returns early below Android M, because setLayerInsetTop needs API 23.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

                Window win = dialog.getWindow();
                if (win == null) return;
                DisplayMetrics metrics = new DisplayMetrics();
                win.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Color only the area below the screen height, e.g. the navigation bar
                GradientDrawable shadowDrawable = new GradientDrawable();
                GradientDrawable colorDrawable = new GradientDrawable();
                colorDrawable.setShape(GradientDrawable.RECTANGLE);
                colorDrawable.setColor(color);
                Drawable[] drawables = {shadowDrawable, colorDrawable};
                LayerDrawable layerDrawable = new LayerDrawable(drawables);
                // Layer 1 is pushed down by the full display height, so only the window area
                // beyond it is colored. Example: with heightPixels 2000 and a 2130-pixel window,
                // only the bottom 130 pixels get the color.
                layerDrawable.setLayerInsetTop(1, metrics.heightPixels);
                win.setBackgroundDrawable(layerDrawable);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && color == Color.WHITE) {
                    // This call sets the whole flag set, so other system UI flags on the decor
                    // view are replaced. The light navigation bar flag keeps its icons readable on
                    // white.
                    win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }
        }

        /**
         * Gives the view holder direct access to the enclosing activity instance.
         */
        final BackupResetActivity getOuterActivity() {
            return BackupResetActivity.this;
        }
    }

    /**
     * Static with a weak row reference, so a pending load does not keep a destroyed row or
     * activity in memory.
     */
    public static class ThumbnailLoadTask extends AsyncTask<Bitmap, Void, Bitmap> {

        public WeakReference<View> viewRef;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
         * background step.
         */
        public boolean isZipCorrupt;
        public String thumbnailPath;

        public ThumbnailLoadTask(View view) {
            this.viewRef = new WeakReference<>(view);
            ImageView thumbnail = view.findViewById(R.id.thumbnail);
            // The path is read on the main thread at construction, so the background step never
            // touches views.
            this.thumbnailPath = (String) thumbnail.getTag();
        }

        @Override
        public Bitmap doInBackground(Bitmap... param) {
            try {
                Bitmap bmp = UiThreadHelper.readBitmapFromZip(thumbnailPath, "preview.png");
                if (bmp == null)
                    return null;
                int width = bmp.getWidth();
                int height = bmp.getHeight();
                // Scales to a quarter of each side with a center crop; a 1080×1920 preview becomes
                // 270×480.
                return ThumbnailUtils.extractThumbnail(bmp, width / 4, height / 4);
            } catch (IOException e) {
                // ZipException is a subclass of IOException, so only zip format errors mark the
                // backup corrupt; other read errors just leave no thumbnail.
                isZipCorrupt = e instanceof ZipException;
            }

            return null;
        }

        @Override
        public void onPostExecute(Bitmap thumbnail) {
            // If the row view has been collected, the result is dropped.
            View view = viewRef.get();
            if (view != null) {
                ImageView iv = view.findViewById(R.id.thumbnail);
                ProgressBar progressBar = view.findViewById(R.id.progress_bar);

                // Corrupt backups are deleted and the list is reloaded
                if (isZipCorrupt && new File(thumbnailPath).delete()) {
                    ((BackupResetActivity) iv.getContext()).loadBackups();
                    return;
                }
                progressBar.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);

                ImageView.ScaleType scaleType;
                if (thumbnail == null) {
                    // The placeholder is fitted whole, while real previews are cropped to fill the
                    // thumbnail.
                    iv.setImageResource(R.drawable.no_image_available);
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                } else {
                    iv.setImageBitmap(thumbnail);
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                }
                iv.setScaleType(scaleType);
            }
        }
    }
}
