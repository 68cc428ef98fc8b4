/*
 * Inflates the intro layout and starts a four-second animator that turns the spinner through a
 * full circle. IntroAnimationListener receives the spinner, logo, reveal, title, subtitle and
 * footer views to drive the steps after that. revealTarget is a static helper that takes the
 * fragment as host, and getHostActivity exposes the fragment's activity.
 */
package app.fingerprint;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import projekt.launcher.R;

/**
 * The intro's welcome page: a spinning mark that reveals the background, then the logo and the
 * texts fade in and the intro finishes (see {@link IntroAnimationListener}).
 */
public class IntroFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.intro_fragment, container, false);
        View spinner = layout.findViewById(R.id.intro_spinner);
        // The animated value is used directly as the rotation in degrees.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f).setDuration(4000);
        animator.addUpdateListener(a -> spinner.setRotation((float) a.getAnimatedValue()));
        animator.addListener(new IntroAnimationListener(this, spinner,
                layout.findViewById(R.id.intro_logo), layout.findViewById(R.id.intro_reveal),
                layout.findViewById(R.id.intro_title), layout.findViewById(R.id.intro_subtitle),
                layout.findViewById(R.id.intro_footer)));
        animator.start();
        return layout;
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /** Shows the target with a circular reveal from its centre. */
    public static void revealTarget(IntroFragment host, View target) {
        // Does nothing once the fragment's view is gone, for example when the page was left before
        // the animation ended.
        if (host.getView() == null) {
            return;
        }
        // The centre of the target, for example 540,960 for a 1080 by 1920 view; the end radius
        // hypot(540, 960), about 1101, reaches the corners, so the circle ends covering the whole
        // view.
        int cx = target.getWidth() / 2;
        int cy = target.getHeight() / 2;
        target.setVisibility(View.VISIBLE);
        // A circular reveal can run only on an attached view, so a detached target is just made
        // visible without animation.
        if (target.isAttachedToWindow()) {
            ViewAnimationUtils.createCircularReveal(target, cx, cy, 0, (float) Math.hypot(cx, cy)).start();
        }
    }
}
