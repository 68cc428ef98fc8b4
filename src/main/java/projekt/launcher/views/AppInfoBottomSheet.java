/*
 * Shows a bottom sheet of details for one launcher item's package: its label, its package or
 * component name, its installer and version, uninstall and system-settings actions, and the APK's
 * MD5 and storage sizes. populateAndShow fills the synchronous rows from PackageManager and stores
 * the fingerprint and storage row views in fields. It then starts StorageInfoTask, which holds the
 * sheet weakly and, back on the UI thread, writes the hash and sizes into those views or hides the
 * rows. formatSize, getDataSize and getDirectorySize are static helpers that the task uses to
 * measure and print byte counts.
 */
package projekt.launcher.views;

import android.app.usage.StorageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Process;
import android.os.storage.StorageManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.AppInfo;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherAppWidgetInfo;
import com.android.launcher3.PendingAddItemInfo;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.Utilities;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.widget.WidgetsBottomSheet;

import app.fingerprint.FileHashUtils;
import app.fingerprint.IconLoadTask;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

import projekt.launcher.App;
import projekt.launcher.R;

public class AppInfoBottomSheet extends WidgetsBottomSheet {

    public AppInfoBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppInfoBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left empty, so a widgets-bound callback changes nothing on this sheet.
     */
    @Override
    public void onWidgetsBound() {}

    /**
     * Assigned in populateAndShow before StorageInfoTask starts; the task's onPostExecute reads
     * this field and the summary, so they must already be set when it runs.
     */
    public View fingerprintRow;
    public TextView fingerprintSummary;

    /**
     * Same lifecycle as fingerprintRow: set in populateAndShow, then filled or hidden by
     * StorageInfoTask.
     */
    public View storageRow;
    public TextView storageSummary;

    @Override
    public void populateAndShow(final ItemInfo itemInfo) {
        super.populateAndShow(itemInfo);
        // The package comes from the item's target component, so every row below describes the
        // whole package, not the single activity or widget.
        final String packageName = itemInfo.getTargetComponent().getPackageName();
        // With this preference on, the name row shows the full flattened component string instead
        // of only the package name.
        final String name = App.getPrefs().getBoolean("show_component_names_in_info", false)
                        ? itemInfo.getTargetComponent().flattenToString()
                        : packageName;
        ImageView appIcon = (ImageView) findViewById(R.id.app_icon);
        TextView title = (TextView) findViewById(R.id.title);
        TextView packageNameView = findViewById(R.id.packageName);
        View installedBy = findViewById(R.id.installed_by);
        View version = findViewById(R.id.version);
        View uninstall = findViewById(R.id.uninstall);
        View more = findViewById(R.id.open_in_system_settings);
        TextView installedByTitle = installedBy.findViewById(android.R.id.title);
        TextView installedBySummary = installedBy.findViewById(android.R.id.summary);
        TextView versionSummary = version.findViewById(android.R.id.summary);

        fingerprintRow = findViewById(R.id.fingerprint);
        fingerprintSummary = (TextView) fingerprintRow.findViewById(android.R.id.summary);
        storageRow = findViewById(R.id.storage);
        storageSummary = (TextView) storageRow.findViewById(android.R.id.summary);

        title.setText(itemInfo.title);
        packageNameView.setText(name);
        packageNameView.setOnClickListener(Utilities::copyTextView);

        PackageManager pm = getContext().getPackageManager();
        String installer = pm.getInstallerPackageName(packageName);
        // May be null for a package with no launcher activity; the Play Store handler below checks
        // for null before taking its component.
        final Intent intent = pm.getLaunchIntentForPackage(packageName);

        // If there isn't an installer, it is preinstalled or sideloaded with ADB
        // Check if application is a system app (asked by package, as it may have no launch intent)
        boolean isApplicationInfoSystemApp = Utilities.isSystemApp(getContext(), new Intent().setPackage(packageName));
        // The literal string "null" is treated like a missing installer, alongside null and empty
        // values.
        if (installer == null || installer.length() <= 0 || installer.equals("null")) {
            installedBySummary.setText(getContext().getString(isApplicationInfoSystemApp
                    ? R.string.installed_by_system
                    : R.string.installed_by_adb));
        } else {
            // Let's query the label using the package manager
            try {
                // Throws NameNotFoundException when the installer package is not installed. The
                // self-install check below throws the same exception, so both cases reach the
                // catch and hide the row.
                ApplicationInfo applicationInfo = pm.getApplicationInfo(installer, 0);
                if (packageName.equals(installer)) {
                    throw new PackageManager.NameNotFoundException("You can't be installed by yourself!");
                }
                installedBySummary.setText(applicationInfo.loadLabel(pm));
                installedBy.setVisibility(View.VISIBLE);

                // This is the Play Store, generate intent to launch it
                if (installer.equals("com.android.vending")) {
                    installedBy.setOnClickListener(v -> {
                        try {
                            // Try to launch installer/App Store to see app detail page,
                            // if for whatever reason fail, will still try to launch detail page link.
                            Utilities.launchActivity(getContext(), intent == null ? null : intent.getComponent(), null, () -> {
                                Context context = getContext();
                                context.getPackageManager();
                                LauncherAppsCompat.getInstance(context);
                                context.startActivity(new Intent()
                                        .setAction(Intent.ACTION_VIEW)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                            });
                            // The sheet closes after the launch call returns; an
                            // ActivityNotFoundException skips the close.
                            close(true);
                        } catch (ActivityNotFoundException ignored) {
                            // No activity could handle the request
                        }
                    });

                    // For systemApps, there is an update action
                    if (isApplicationInfoSystemApp) {
                        // Only the title changes; the summary still shows the store's label.
                        installedByTitle.setText(getContext().getString(R.string.updated_by_preference_title));
                    }
                } else {
                    // Deny clicks for others
                    installedBy.setClickable(false);
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Installer is unknown or is the package itself, hide the row
                installedBy.setVisibility(View.GONE);
            }
        }

        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            // The format string receives versionName first, then the integer versionCode.
            versionSummary.setText(String.format(getContext().getString(R.string.version_preference_message),
                    packageInfo.versionName, packageInfo.versionCode));
            version.setVisibility(View.VISIBLE);

            // Copies the summary text, which is the formatted version line, not the row title.
            version.setOnClickListener(v -> Utilities.copyTextView(v.findViewById(android.R.id.summary)));
        } catch (PackageManager.NameNotFoundException e) {
            version.setVisibility(View.GONE);
        }

        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            // Hidden for any app that carries FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP. For example,
            // a preinstalled app that has received an update has the second flag and gets no
            // uninstall row, while a store-installed app has neither flag and shows the row.
            uninstall.setVisibility(((applicationInfo.flags
                    & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0)
                    ? View.VISIBLE
                    : View.GONE);
        } catch (PackageManager.NameNotFoundException e) {
            uninstall.setVisibility(View.GONE);
        }
        // The listener is attached even when the row is hidden. It sends ACTION_DELETE with a
        // package: URI and leaves the confirmation to the system.
        uninstall.setOnClickListener(v -> {
            Intent intentUninstall = new Intent(Intent.ACTION_DELETE);
            intentUninstall.setData(Uri.parse("package:" + packageName));
            getContext().startActivity(intentUninstall);
            close(true);
        });
        // Start data storage size query thread
        new StorageInfoTask(this, packageName).executeOnExecutor(Utilities.THREAD_POOL_EXECUTOR);
        more.setOnClickListener(v -> {
            Utilities.launchActivity(getContext(), null, itemInfo, () -> {
                Context context = getContext();
                PackageManager packageManager = context.getPackageManager();
                LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);
                // Stays null for any other ItemInfo subtype; the settings screen then does not
                // open, but the sheet still closes.
                ComponentName componentName = null;
                if (itemInfo instanceof AppInfo) {
                    componentName = ((AppInfo) itemInfo).componentName;
                } else if (itemInfo instanceof ShortcutInfo) {
                    componentName = itemInfo.getTargetComponent();
                } else if (itemInfo instanceof PendingAddItemInfo) {
                    componentName = ((PendingAddItemInfo) itemInfo).componentName;
                } else if (itemInfo instanceof LauncherAppWidgetInfo) {
                    componentName = ((LauncherAppWidgetInfo) itemInfo).providerName;
                }
                if (componentName != null) {
                    try {
                        // Passing itemInfo.user makes the details page open for the item's own
                        // user profile.
                        launcherApps.showAppDetailsForProfile(
                                componentName, itemInfo.user, null, null
                        );
                    } catch (SecurityException | ActivityNotFoundException e) {
                        Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                        Log.e("PackageManagerHelper", "Unable to launch settings", e);
                    }
                }
            });
            close(true);
        });

        // Load icon once everything is ready!
        View spinner = findViewById(R.id.loading);
        new IconLoadTask(mLauncher, appIcon, spinner, null, itemInfo).execute();
    }

    // Async Task to call up for data storage size and others stuff
    public static class StorageInfoTask extends AsyncTask<Void, Void, Void> {
        public String packageName;
        public WeakReference<AppInfoBottomSheet> sheetRef;
        public File sourceDirFile;
        public File dataDirFile;
        public long dataSize;
        public String md5;

        public StorageInfoTask(AppInfoBottomSheet sheet, String packageName) {
            this.sheetRef = new WeakReference<>(sheet);
            this.packageName = packageName;
        }

        @Override
        public Void doInBackground(Void... params) {
            // If the sheet has already been collected, nothing is computed and the file fields
            // stay null.
            AppInfoBottomSheet sheet = sheetRef.get();
            if (sheet != null) {
                try {
                    // Get the package source directory
                    ApplicationInfo appInfo = sheet.getContext().getPackageManager().getApplicationInfo(packageName, 0);
                    sourceDirFile = new File(appInfo.sourceDir);
                    dataDirFile = new File(appInfo.dataDir);
                    dataSize = getDataSize(sheet.getContext(), packageName, dataDirFile);
                    // Start generating hash
                    md5 = FileHashUtils.calculateMD5(sourceDirFile);
                } catch (PackageManager.NameNotFoundException ignored) {
                    // Package is gone, the rows are hidden on the UI thread in onPostExecute
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // When we get our sheet, bind it
            AppInfoBottomSheet sheet = sheetRef.get();
            if (sheet != null) {
                // Null paths mean the lookup failed or the sheet was gone during doInBackground.
                // In both cases the two rows are hidden rather than left with empty text.
                if (sourceDirFile == null || dataDirFile == null) {
                    sheet.fingerprintRow.setVisibility(View.GONE);
                    AppInfoBottomSheet.getStorageRow(sheet).setVisibility(View.GONE);
                    return;
                }
                final Context context = sheet.getContext();
                AppInfoBottomSheet.getFingerprintSummary(sheet).setText(md5);
                // The first size is the APK file alone (the length of sourceDir) and the second is
                // the data size from getDataSize. For example, a 3 MiB APK with 1536 data bytes
                // shows "3.0 MiB" and "1.5 KiB".
                sheet.storageSummary.setText(String.format(context.getString(R.string.storage_preference_message),
                        formatSize(sourceDirFile.length()), formatSize(dataSize)));

                // The listener copies the summary's text, which is the MD5 string.
                sheet.fingerprintRow.setOnClickListener(v
                        -> Utilities.copyTextView(sheet.fingerprintSummary));
                sheet.fingerprintRow.setVisibility(View.VISIBLE);
                AppInfoBottomSheet.getStorageRow(sheet).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses binary units: exp is the whole number of 1024 powers in the size and picks the prefix
     * letter at index exp-1. For example, 1536 gives a log ratio of about 1.06, so exp is 1, the
     * prefix is "Ki" and 1536/1024 = 1.5, giving "1.5 KiB"; 1023 returns "1023 B" through the
     * early branch. Locale.US keeps the decimal separator a dot in every locale.
     */
    public static String formatSize(long sizeInBytes) {
        if (sizeInBytes < 1024) {
            return sizeInBytes + " B";
        }
        // Values below 1024 return earlier, so exp is at least 1 and exp-1 is a valid index into
        // the prefix letters.
        int exp = (int) (StrictMath.log(sizeInBytes) / StrictMath.log(1024));
        String pre = ("KMGTPE").charAt(exp - 1) + "i";
        return String.format(Locale.US,"%.1f %sB",sizeInBytes / StrictMath.pow(1024, exp), pre);
    }

    /**
     * The app's data size: the system's storage stats where the launcher may read them, else the
     * bytes of the files under its data folder.
     */
    public static long getDataSize(Context context, String packageName, File dataDir) {
        // StorageStatsManager needs API 26, so older systems go straight to walking the folder.
        if (Utilities.ATLEAST_OREO) {
            try {
                // Queries the default internal volume for the launcher's own user and returns
                // getDataBytes, which leaves out the app's code bytes.
                return context.getSystemService(StorageStatsManager.class).queryStatsForPackage(
                        StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle()).getDataBytes();
            } catch (SecurityException | IOException | PackageManager.NameNotFoundException ignored) {
                // No usage access or no stats for the package: count the files.
            }
        }
        // Also reached on API 26 and later whenever the stats query throws.
        return getDirectorySize(dataDir);
    }

    /**
     * Sums file lengths recursively. listFiles returns null for a plain file, an unreadable folder
     * or an I/O error. A plain file then counts its own length and an unreadable folder counts 0,
     * so a data folder the launcher cannot list gives 0 rather than an error.
     */
    public static long getDirectorySize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isDirectory() ? 0 : file.length();
        }
        long size = 0;
        for (File child : children) {
            // Recursion depth equals the nesting depth of the folders.
            size += getDirectorySize(child);
        }
        return size;
    }

    /**
     * Static accessors for the sheet's fields, used by StorageInfoTask alongside direct field
     * access.
     */
    public static View getStorageRow(AppInfoBottomSheet sheet) {
        return sheet.storageRow;
    }

    public static TextView getFingerprintSummary(AppInfoBottomSheet sheet) {
        return sheet.fingerprintSummary;
    }

}
