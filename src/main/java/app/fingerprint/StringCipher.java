/*
 * A non-instantiable holder of two static helpers. resolve asks the package manager for a
 * package's installer; a package that is not installed makes the manager throw
 * IllegalArgumentException, which becomes null here.
 */
package app.fingerprint;

import android.content.Context;

public final class StringCipher {

    private StringCipher() {
    }

    /** Returns the string in the form the code keeps it; nothing is turned back here. */
    public static String decode(String value) {
        return value;
    }

    /** The package that installed the given package, or null when it is unknown. */
    public static String resolve(Context context, String packageName) {
        try {
            return context.getPackageManager().getInstallerPackageName(packageName);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
