// Stand-in for Launcher3's CellLayout: one page of items laid out in a grid.
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

public class CellLayout extends GridLayout {
    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
