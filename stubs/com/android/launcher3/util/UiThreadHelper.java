// Stand-in for Launcher3's UiThreadHelper name, holding the project's own static helpers: backups, permissions, biometrics, wallpaper, checks.
package com.android.launcher3.util;

import android.Manifest;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.launcher3.LauncherAppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.fingerprint.FingerprintHelper;

public final class UiThreadHelper {

    private UiThreadHelper() {
    }

    private static Context appContext() {
        LauncherAppState app = LauncherAppState.INSTANCE;
        return app == null ? null : app.mContext;
    }

    // Backups

    public static File getBackupDirectory(Context context) {
        return new File(Environment.getExternalStorageDirectory(), "ProjektLauncher/backups");
    }

    /** The file path behind a file, media or external-storage document Uri, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                return new File(Environment.getExternalStorageDirectory(), split[1]).getPath();
            }
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // providers without a _data column
        }
        return null;
    }

    public static boolean containsZipEntry(String zipPath, String entryName) throws IOException {
        try (ZipFile zip = new ZipFile(zipPath)) {
            return zip.getEntry(entryName) != null;
        }
    }

    public static Bitmap readBitmapFromZip(String zipPath, String entryName) throws IOException {
        try (ZipFile zip = new ZipFile(zipPath)) {
            ZipEntry entry = zip.getEntry(entryName);
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** Puts back the chosen parts of a backup zip: the wallpaper, the settings file and launcher.db. */
    public static void restoreBackup(Context context, String zipPath, boolean wallpaper,
                                     boolean settings, boolean launcherDb) throws IOException {
        try (ZipFile zip = new ZipFile(zipPath)) {
            if (wallpaper) {
                try (InputStream in = zip.getInputStream(zip.getEntry("wallpaper.png"))) {
                    WallpaperManager.getInstance(context).setStream(in);
                }
            }
            if (settings) {
                String name = context.getPackageName() + "_preferences.xml";
                File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
                copy(zip, name, new File(prefsDir, name));
            }
            if (launcherDb) {
                copy(zip, "launcher.db", context.getDatabasePath("launcher.db"));
            }
        }
    }

    private static void copy(ZipFile zip, String entryName, File target) throws IOException {
        ZipEntry entry = zip.getEntry(entryName);
        if (entry == null) {
            throw new IOException("missing " + entryName);
        }
        target.getParentFile().mkdirs();
        try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
            copyStream(in, out);
        }
    }

    /** Copies what is left of in to out; neither stream is closed. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    // Permissions and biometrics

    public static boolean hasStoragePermission() {
        Context context = appContext();
        return context != null
                && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isHardwareDetected(Context context) {
        FingerprintManager fm = FingerprintHelper.getFingerprintManager(context);
        try {
            return fm != null && fm.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean hasPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && context.checkSelfPermission(Manifest.permission.USE_BIOMETRIC) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasEnrolledBiometrics(Context context) {
        FingerprintManager fm = FingerprintHelper.getFingerprintManager(context);
        try {
            return fm != null && fm.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean canAuthenticate(Context context) {
        return isHardwareDetected(context) && hasPermission(context) && hasEnrolledBiometrics(context);
    }

    // Views, screens and wallpaper

    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Blur needs the wallpaper image, so storage access, and a still wallpaper. */
    public static boolean isBlurAvailable() {
        Context context = appContext();
        return hasStoragePermission() && WallpaperManager.getInstance(context).getWallpaperInfo() == null;
    }

    /** The system reports wallpaper colours from Android 8.1 on. */
    public static boolean hasWallpaperColors() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }

    public static int[] getWallpaperColors(Context context) {
        WallpaperColors colors = WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
        if (colors == null) {
            return new int[0];
        }
        List<Color> list = new ArrayList<>();
        for (Color c : new Color[]{colors.getPrimaryColor(), colors.getSecondaryColor(), colors.getTertiaryColor()}) {
            if (c != null) {
                list.add(c);
            }
        }
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i).toArgb();
        }
        return result;
    }

    /** The home wallpaper drawn at screen size; transparent when there is none to read. */
    public static Bitmap getWallpaperBitmap(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Drawable wallpaper = null;
        try {
            wallpaper = WallpaperManager.getInstance(context).getDrawable();
        } catch (SecurityException e) {
            // no storage access
        }
        if (wallpaper != null) {
            wallpaper.setBounds(0, 0, dm.widthPixels, dm.heightPixels);
            wallpaper.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /** Blurs a mutable bitmap in place with two box-blur passes; strength 0..100 sets the radius. */
    public static void blurBitmap(Context context, Bitmap bitmap, int strength) {
        int radius = Math.max(1, strength / 4);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, Math.min(Math.max(i, 0), len - 1), w, horizontal)];
                a += p >>> 24; red += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
            }
            int n = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                out[index(line, i, w, horizontal)] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
                int p = in[index(line, Math.max(i - r, 0), w, horizontal)];
                int q = in[index(line, Math.min(i + r + 1, len - 1), w, horizontal)];
                a += (q >>> 24) - (p >>> 24);
                red += ((q >> 16) & 0xFF) - ((p >> 16) & 0xFF);
                g += ((q >> 8) & 0xFF) - ((p >> 8) & 0xFF);
                b += (q & 0xFF) - (p & 0xFF);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }

    // Checks of the Kotlin-built billing and biometric code

    public static void throwParameterIsNullException(String parameter) {
        // The message names only the parameter; Kotlin's Intrinsics also names the calling class
        // and method.
        throw new NullPointerException("Parameter specified as non-null is null: " + parameter);
    }

    public static void throwParameterIsNull(String parameter) {
        throwParameterIsNullException(parameter);
    }

    public static void throwNullPointerException() {
        throw new NullPointerException();
    }

    public static void throwUninitializedProperty(String property) {
        // Throws IllegalStateException, while Kotlin throws UninitializedPropertyAccessException
        // here, so a catch for that type does not see this one.
        throw new IllegalStateException("lateinit property " + property + " has not been initialized");
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
