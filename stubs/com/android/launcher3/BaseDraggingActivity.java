// Stand-in for Launcher3's BaseDraggingActivity: an Activity that knows whether it is started or kept invisible.
package com.android.launcher3;

import android.app.Activity;

public class BaseDraggingActivity extends Activity {
    private boolean mStarted;
    protected boolean mForceInvisible;

    @Override
    protected void onStart() {
        super.onStart();
        mStarted = true;
    }

    @Override
    protected void onStop() {
        mStarted = false;
        super.onStop();
    }

    public boolean isStarted() {
        return mStarted;
    }

    public boolean isForceInvisible() {
        return mForceInvisible;
    }
}
