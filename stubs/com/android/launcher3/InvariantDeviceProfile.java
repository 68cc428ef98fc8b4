// Stand-in for Launcher3's InvariantDeviceProfile: the device's own grid, before the user's grid settings.
package com.android.launcher3;

import android.content.Context;
import android.content.res.Configuration;

public class InvariantDeviceProfile {
    public int numRowsOriginal;
    public int numColumnsOriginal;
    public int numHotseatIconsOriginal;

    public InvariantDeviceProfile(Context context) {
        Configuration config = context.getResources().getConfiguration();
        int smallestWidth = config.smallestScreenWidthDp;
        // Fixed by smallest width, whereas Launcher3 picks the closest grid from
        // device_profiles.xml.
        numColumnsOriginal = smallestWidth >= 600 ? 6 : smallestWidth >= 400 ? 5 : 4;
        numRowsOriginal = smallestWidth >= 600 ? 6 : 5;
        numHotseatIconsOriginal = numColumnsOriginal;
    }
}
