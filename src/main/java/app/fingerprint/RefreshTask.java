/*
 * Runs a numbered delayed step; for step 1 the target must be a BillingManager, and other numbers
 * do nothing.
 */
package app.fingerprint;

import android.app.Activity;

/** Runs a delayed step of the purchase flow; 1 recreates the activity that started the purchase. */
public final class RefreshTask implements Runnable {

    private final int what;
    private final Object target;

    public RefreshTask(int what, Object target) {
        this.what = what;
        this.target = target;
    }

    @Override
    public void run() {
        if (what == 1) {
            Activity activity = ((BillingManager) target).activity;
            // A null or finishing activity is left alone, so a run after the user has left does
            // nothing.
            if (activity != null && !activity.isFinishing()) {
                activity.recreate();
            }
        }
    }
}
