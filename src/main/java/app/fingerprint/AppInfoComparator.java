/*
 * Comparator that sorts launcher activities alphabetically by label.
 */
package app.fingerprint;

import android.content.pm.LauncherActivityInfo;

import java.util.Comparator;

/**
 * Orders apps by their labels, ignoring case.
 */
public class AppInfoComparator implements Comparator<LauncherActivityInfo> {
    @Override
    public int compare(LauncherActivityInfo a, LauncherActivityInfo b) {
        // Case is ignored, so "camera" comes before "Clock". Apps with equal labels compare as 0.
        return a.getLabel().toString().compareToIgnoreCase(b.getLabel().toString());
    }
}
