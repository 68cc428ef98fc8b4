// Stand-in for Launcher3's RoundedRectRevealOutlineProvider: a view outline that grows from one rounded rect to another.
package com.android.launcher3.anim;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Unlike Launcher3's class, this stub has no reveal animator, so a caller steps setProgress itself
 * and then invalidates the view's outline.
 */
public class RoundedRectRevealOutlineProvider extends ViewOutlineProvider {
    private final float mStartRadius;
    private final float mEndRadius;
    private final Rect mStartRect;
    private final Rect mEndRect;
    private final Rect mOutline = new Rect();
    private float mRadius;

    public RoundedRectRevealOutlineProvider(float startRadius, float endRadius, Rect startRect, Rect endRect) {
        mStartRadius = startRadius;
        mEndRadius = endRadius;
        mStartRect = startRect;
        mEndRect = endRect;
        setProgress(0);
    }

    public boolean shouldRemoveElevationDuringAnimation() {
        return false;
    }

    public void setProgress(float progress) {
        mRadius = mStartRadius + (mEndRadius - mStartRadius) * progress;
        mOutline.set((int) (mStartRect.left + (mEndRect.left - mStartRect.left) * progress),
                (int) (mStartRect.top + (mEndRect.top - mStartRect.top) * progress),
                (int) (mStartRect.right + (mEndRect.right - mStartRect.right) * progress),
                (int) (mStartRect.bottom + (mEndRect.bottom - mStartRect.bottom) * progress));
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(mOutline, mRadius);
    }
}
