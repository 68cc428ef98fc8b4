/*
 * Gets the fingerprint system service only where the platform and hardware provide it, so callers
 * need only a null check.
 */
package app.fingerprint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public final class FingerprintHelper {
    private FingerprintHelper() {
    }

    /**
     * The platform fingerprint service, or null before M or on a device without a fingerprint
     * sensor.
     */
    public static FingerprintManager getFingerprintManager(Context context) {
        // FingerprintManager and getSystemService(Class) exist only from M on, so the version test
        // must run first. The feature test keeps devices without a sensor at null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            return context.getSystemService(FingerprintManager.class);
        }
        return null;
    }
}
