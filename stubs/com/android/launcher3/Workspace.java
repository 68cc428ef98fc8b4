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

    /** The item view on any page of the home screen or the dock whose tag is the given tag. */
    public View getViewForTag(Object tag) {
        View view = findViewForTag(this, tag);
        Launcher launcher = Launcher.getLauncher(getContext());
        if (view == null && launcher != null && launcher.getHotseat() != null) {
            view = findViewForTag(launcher.getHotseat(), tag);
        }
        return view;
    }

    private static View findViewForTag(ViewGroup group, Object tag) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (tag != null && tag.equals(child.getTag())) {
                return child;
            }
            View found = child instanceof ViewGroup ? findViewForTag((ViewGroup) child, tag) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
