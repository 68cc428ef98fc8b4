// Stand-in for Launcher3's Workspace: the paged home screen.
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.fingerprint.LauncherGestureHost;

public class Workspace extends PagedView<View> {
    private final LauncherGestureHost mGestureHost;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Launcher launcher = Launcher.getLauncher(context);
        mGestureHost = launcher == null ? null : new LauncherGestureHost(launcher);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mGestureHost != null) {
            mGestureHost.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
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
