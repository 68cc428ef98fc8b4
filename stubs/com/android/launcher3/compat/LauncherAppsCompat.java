// Stand-in for Launcher3's LauncherAppsCompat: resolves launcher activities and opens app details, per profile.
package com.android.launcher3.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;

public class LauncherAppsCompat {
    private final LauncherApps mLauncherApps;

    private LauncherAppsCompat(Context context) {
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    public static LauncherAppsCompat getInstance(Context context) {
        // This stub makes a new wrapper on every call, where Launcher3 keeps one shared instance.
        return new LauncherAppsCompat(context);
    }

    /** An intent naming a component resolves to that listed launcher activity of its package. */
    public LauncherActivityInfo resolveActivity(Intent intent, UserHandle user) {
        ComponentName component = intent == null ? null : intent.getComponent();
        if (component != null) {
            for (LauncherActivityInfo info : mLauncherApps.getActivityList(component.getPackageName(), user)) {
                if (info.getComponentName().equals(component)) {
                    return info;
                }
            }
        }
        return intent == null ? null : mLauncherApps.resolveActivity(intent, user);
    }

    public void showAppDetailsForProfile(ComponentName component, UserHandle user, Rect sourceBounds, Bundle opts) {
        mLauncherApps.startAppDetailsActivity(component, user, sourceBounds, opts);
    }
}
