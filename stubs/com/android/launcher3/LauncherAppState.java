// Stand-in for Launcher3's LauncherAppState: the process-wide launcher state, set up when the launcher starts.
package com.android.launcher3;

import android.content.Context;

import app.fingerprint.BitmapUtils;

public class LauncherAppState {
    public static LauncherAppState INSTANCE;

    public final Context mContext;
    public final InvariantDeviceProfile mInvariantDeviceProfile;
    public final LauncherProvider mLauncherProvider;
    public final IconCache mIconCache;
    public final LauncherModel mModel;
    public Launcher mLauncher;
    private BitmapUtils mIconsHandler;

    public static synchronized LauncherAppState getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LauncherAppState(context.getApplicationContext());
        }
        return INSTANCE;
    }

    /**
     * Only builds the parts, whereas Launcher3's LauncherAppState also registers the model for
     * package and locale changes.
     */
    private LauncherAppState(Context context) {
        mContext = context;
        mInvariantDeviceProfile = new InvariantDeviceProfile(context);
        mLauncherProvider = new LauncherProvider(context);
        mIconCache = new IconCache(context, mLauncherProvider);
        mModel = new LauncherModel(this);
    }

    /** The icon-pack handler, made on first use. */
    public synchronized BitmapUtils getIconsHandler() {
        if (mIconsHandler == null) {
            mIconsHandler = new BitmapUtils(mContext);
        }
        return mIconsHandler;
    }
}
