// Stand-in for systemui-shared's recents Task: one task in the recents list.
package com.android.systemui.shared.recents.model;

public class Task {
    public boolean isStackTask;
}
