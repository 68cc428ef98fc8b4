// Stand-in for Launcher3's DeviceProfile: the sizes of the home screen for the current screen.
package com.android.launcher3;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.Surface;
import android.view.WindowManager;

import com.android.launcher3.util.UiThreadHelper;

public class DeviceProfile {
    private final Context mContext;
    public final InvariantDeviceProfile inv;
    public final boolean isLandscape;
    public final boolean isTablet;
    public final int iconSizePx;
    public final int folderChildIconSizePx;
    public final int hotseatBarSizePx;
    public final Rect mInsets = new Rect();
    public final Rect workspacePadding = new Rect();

    public DeviceProfile(Context context, InvariantDeviceProfile inv) {
        mContext = context;
        this.inv = inv;
        Configuration config = context.getResources().getConfiguration();
        float density = context.getResources().getDisplayMetrics().density;
        isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        isTablet = UiThreadHelper.isTablet(context);
        iconSizePx = Math.round((isTablet ? 60 : 48) * density);
        folderChildIconSizePx = Math.round(iconSizePx * 0.75f);
        hotseatBarSizePx = iconSizePx + Math.round(32 * density);
        int edge = Math.round(8 * density);
        if (isVerticalBarLayout()) {
            workspacePadding.set(edge, 0, hotseatBarSizePx, 0);
        } else {
            workspacePadding.set(edge, 0, edge, hotseatBarSizePx);
        }
    }

    /** Phones in landscape put the dock at the side. */
    public boolean isVerticalBarLayout() {
        return isLandscape && !isTablet;
    }

    /** The side dock sits on the left when the phone is turned the other way. */
    public boolean isSeascape() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        return isVerticalBarLayout() && wm.getDefaultDisplay().getRotation() == Surface.ROTATION_270;
    }
}
