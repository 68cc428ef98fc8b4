// Stand-in for the recent-task model of the system UI shared library.
package com.android.systemui.shared.recents.model;

public class Task {
    public boolean isStackTask;
}
