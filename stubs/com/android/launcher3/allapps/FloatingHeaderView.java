// Stand-in for Launcher3's FloatingHeaderView: the row above the app list (tabs, predictions).
package com.android.launcher3.allapps;

import android.content.Context;
import android.widget.LinearLayout;

public class FloatingHeaderView extends LinearLayout {
    public FloatingHeaderView(Context context) {
        super(context);
    }

    public boolean hasVisibleContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() == VISIBLE) {
                return true;
            }
        }
        return false;
    }
}
