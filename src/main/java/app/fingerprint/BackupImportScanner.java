/*
 * Non-instantiable helper with one static method that lists other apps able to serve as the home
 * screen.
 */
package app.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the installed launchers whose home screen can be imported: every other app that answers
 * the home intent.
 */
public final class BackupImportScanner {

    private BackupImportScanner() {
    }

    /** The package names of the other installed launchers, each once. */
    public static List<String> scan(Context context) {
        // Every launcher answers MAIN plus HOME, this app included.
        final Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        final List<String> packages = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
            final String pkg = info.activityInfo.packageName;
            // This app is excluded by its own package name. The contains check keeps the first
            // occurrence and the query order, so a launcher with two home activities appears once.
            if (!pkg.equals(context.getPackageName()) && !packages.contains(pkg)) {
                packages.add(pkg);
            }
        }
        return packages;
    }
}
