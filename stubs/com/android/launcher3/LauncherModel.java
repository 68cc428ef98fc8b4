// Stand-in for Launcher3's LauncherModel: loads the launchable apps of every profile on a worker thread.
package com.android.launcher3;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.UserHandle;

import com.android.launcher3.compat.UserManagerCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import projekt.launcher.utils.CustomAppFilter;

public class LauncherModel {
    private static HandlerThread sWorkerThread;

    private final LauncherAppState mApp;
    private final List<AppInfo> mApps = new ArrayList<>();
    public AppFilter mAppFilter;
    private WeakReference<Launcher> mCallbacks;

    LauncherModel(LauncherAppState app) {
        mApp = app;
        mAppFilter = new CustomAppFilter(app.mContext);
    }

    public static synchronized Looper getWorkerLooper() {
        if (sWorkerThread == null) {
            sWorkerThread = new HandlerThread("launcher-loader");
            sWorkerThread.start();
        }
        return sWorkerThread.getLooper();
    }

    public void initialize(Launcher callbacks) {
        mCallbacks = new WeakReference<>(callbacks);
    }

    public Launcher getCallback() {
        return mCallbacks == null ? null : mCallbacks.get();
    }

    public void startLoader() {
        for (UserHandle user : UserManagerCompat.getInstance(mApp.mContext).getUserProfiles()) {
            onPackagesReload(user);
        }
    }

    public void onPackagesReload(UserHandle user) {
        new Handler(getWorkerLooper()).post(() -> loadApps(user));
    }

    private void loadApps(UserHandle user) {
        LauncherApps launcherApps = (LauncherApps) mApp.mContext.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        List<AppInfo> loaded = new ArrayList<>();
        for (LauncherActivityInfo info : launcherApps.getActivityList(null, user)) {
            if (mAppFilter.shouldShowApp(info.getComponentName())) {
                loaded.add(new AppInfo(info, mApp.mIconCache));
            }
        }
        synchronized (mApps) {
            for (Iterator<AppInfo> it = mApps.iterator(); it.hasNext(); ) {
                if (it.next().user.equals(user)) {
                    it.remove();
                }
            }
            mApps.addAll(loaded);
        }
        Launcher callbacks = getCallback();
        if (callbacks != null) {
            new Handler(Looper.getMainLooper()).post(() -> callbacks.bindAllApplications(getAllApps()));
        }
    }

    public List<AppInfo> getAllApps() {
        synchronized (mApps) {
            return new ArrayList<>(mApps);
        }
    }
}
