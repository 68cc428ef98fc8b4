// Stand-in for Launcher3's LauncherState: the states of the home screen.
package com.android.launcher3;

public class LauncherState {
    public static final LauncherState NORMAL = new LauncherState(0);
    public static final LauncherState OVERVIEW = new LauncherState(1);
    public static final LauncherState ALL_APPS = new LauncherState(2);

    public final int ordinal;

    private LauncherState(int ordinal) {
        this.ordinal = ordinal;
    }
}
