/*
 * Holds static device checks and constants: both manufacturer tests compare Build.MANUFACTURER
 * case-insensitively, next to a list of weather package names and a fixed content URI.
 */
package app.fingerprint;

import android.net.Uri;
import android.os.Build;

public abstract class OemWorkarounds {

    public static final String[] weatherPackages = {
            "com.huawei.android.totemweather",
            "com.huawei.android.totemweatherwidget"};
    public static final Uri wallpaperUri = Uri.parse("content://com.oneplus.wallpaper/image/wallpaper");

    public static boolean isHuawei() {
        return Build.MANUFACTURER.equalsIgnoreCase("huawei");
    }

    public static boolean isOnePlus() {
        return Build.MANUFACTURER.equalsIgnoreCase("oneplus");
    }
}
