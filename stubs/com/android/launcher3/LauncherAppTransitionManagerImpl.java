// Stand-in for Launcher3's LauncherAppTransitionManagerImpl: animations of the home screen when an app opens or closes.
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.android.launcher3.util.ResourceBasedOverride;
import com.android.systemui.shared.system.RemoteAnimationTargetCompat;

import projekt.launcher.R;

public class LauncherAppTransitionManagerImpl {
    private static final long DURATION = 300;

    protected final Launcher mLauncher;
    protected View mOpeningView;

    public LauncherAppTransitionManagerImpl(Context context) {
        mLauncher = Launcher.getLauncher(context);
    }

    /** The manager of the class that the app names in app_transition_manager_class. */
    public static LauncherAppTransitionManagerImpl newInstance(Context context) {
        return ResourceBasedOverride.Overrides.getObject(LauncherAppTransitionManagerImpl.class,
                context, R.string.app_transition_manager_class);
    }

    /** An app opens from the icon v: the home screen stays hidden until the app closes into it again. */
    public Bundle getActivityLaunchOptions(View v) {
        mOpeningView = v;
        mLauncher.mForceInvisible = true;
        return null;
    }

    /** The home screen fades back in. */
    public Animator getClosingWindowAnimators(RemoteAnimationTargetCompat[] targets) {
        return ObjectAnimator.ofFloat(mLauncher.getDragLayer(), View.ALPHA, 0f, 1f).setDuration(DURATION);
    }

    /** App windows fill the launcher's window. */
    public Rect getWindowTargetBounds(RemoteAnimationTargetCompat[] targets) {
        View root = mLauncher.getDragLayer();
        return new Rect(0, 0, root.getWidth(), root.getHeight());
    }

    /** Grows the icon to the window bounds, or shrinks it back when reversed. */
    public void playIconAnimators(AnimatorSet animatorSet, View icon, Rect windowTargetBounds, boolean reversed) {
        float scale = windowTargetBounds.width() / (float) Math.max(1, icon.getWidth());
        float from = reversed ? scale : 1f, to = reversed ? 1f : scale;
        animatorSet.play(ObjectAnimator.ofPropertyValuesHolder(icon,
                PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to)).setDuration(DURATION));
    }

    /** The home screen fades out as the app opens, or in when reversed. */
    public Animator getOpeningWindowAnimators(View v, RemoteAnimationTargetCompat[] targets,
                                              Rect windowTargetBounds, boolean reversed) {
        return ObjectAnimator.ofFloat(mLauncher.getDragLayer(), View.ALPHA,
                reversed ? 0f : 1f, reversed ? 1f : 0f).setDuration(DURATION);
    }
}
