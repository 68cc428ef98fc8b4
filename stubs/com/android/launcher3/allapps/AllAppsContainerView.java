// Stand-in for Launcher3's AllAppsContainerView: the app drawer with its floating header.
package com.android.launcher3.allapps;

import android.content.Context;
import android.widget.FrameLayout;

public class AllAppsContainerView extends FrameLayout {
    private final FloatingHeaderView mHeader;

    public AllAppsContainerView(Context context) {
        super(context);
        mHeader = new FloatingHeaderView(context);
        addView(mHeader);
    }

    public FloatingHeaderView getFloatingHeaderView() {
        return mHeader;
    }
}
