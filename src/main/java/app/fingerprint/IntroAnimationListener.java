/*
 * Ties two delayed callbacks to an Animator's lifecycle on an IntroFragment's views. Each one is
 * posted on a new Handler. A reveal of targetView is scheduled 3500 ms after the start, and
 * finishIntro on the host IntroActivity 2000 ms after the end. Both delays are counted from their
 * own event, not from each other, so how they interleave depends on the animator's length.
 */
package app.fingerprint;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import projekt.launcher.activities.IntroActivity;

/**
 * Drives the intro sequence. While the animator runs, spinnerView is shown and the logo hidden.
 * When it ends, the logo and text fade in and the intro is finished.
 */
public class IntroAnimationListener implements Animator.AnimatorListener {

    public final IntroFragment host;
    public final View spinnerView;
    public final View logoView;
    public final View targetView;
    public final View titleView;
    public final View subtitleView;
    public final View footerView;

    public IntroAnimationListener(IntroFragment host,
                                  View spinnerView,
                                  View logoView,
                                  View targetView,
                                  View titleView,
                                  View subtitleView,
                                  View footerView) {
        this.host = host;
        this.spinnerView = spinnerView;
        this.logoView = logoView;
        this.targetView = targetView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        spinnerView.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.GONE);
        // The 3500 ms delay starts when the animation does and is never cancelled, even if the
        // animation ends or is cancelled first.
        new Handler().postDelayed(() -> IntroFragment.revealTarget(host, targetView), 3500);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        spinnerView.setVisibility(View.GONE);

        // Animate logo
        Animation logoAnim = new AlphaAnimation(0.0f, 1.0f);
        logoAnim.setInterpolator(new DecelerateInterpolator());
        // The logo fade matches the title fade at 1000 ms.
        logoAnim.setDuration(1000);
        logoView.setVisibility(View.VISIBLE);
        logoView.setAnimation(logoAnim);

        // Animate text views
        Animation titleAnim = new AlphaAnimation(0.0f, 1.0f);
        titleAnim.setInterpolator(new DecelerateInterpolator());
        titleAnim.setDuration(1000);

        // All three text fades start together with durations of 1000, 2000 and 3000 ms, so the
        // title, subtitle and footer settle one after another.
        Animation subtitleAnim = new AlphaAnimation(0.0f, 1.0f);
        subtitleAnim.setInterpolator(new DecelerateInterpolator());
        subtitleAnim.setDuration(2000);

        Animation footerAnim = new AlphaAnimation(0.0f, 1.0f);
        footerAnim.setInterpolator(new DecelerateInterpolator());
        footerAnim.setDuration(3000);

        titleView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        // The views are made visible before their fade-ins are attached. Each fade then runs from
        // alpha 0 to full over its own duration.
        titleView.setAnimation(titleAnim);
        subtitleView.setAnimation(subtitleAnim);
        footerView.setAnimation(footerAnim);

        // Fires 2000 ms after the end, once the logo, title and subtitle fades are done but while
        // the 3000 ms footer fade is still running. The cast assumes the host activity is an
        // IntroActivity.
        new Handler().postDelayed(() -> ((IntroActivity) host.getHostActivity()).finishIntro(), 2000);
    }

    /**
     * Cancel and repeat events change nothing here.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
