// Stand-in for Launcher3's Workspace: the paged home screen.
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class Workspace extends PagedView<View> {
    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /** The item view on any page whose tag is the given tag. */
    public View getViewForTag(Object tag) {
        for (int i = 0; i < getPageCount(); i++) {
            View page = getChildAt(i);
            if (page instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) page;
                for (int j = 0; j < group.getChildCount(); j++) {
                    if (tag != null && tag.equals(group.getChildAt(j).getTag())) {
                        return group.getChildAt(j);
                    }
                }
            }
        }
        return null;
    }
}
