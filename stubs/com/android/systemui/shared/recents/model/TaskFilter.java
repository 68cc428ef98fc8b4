// Stand-in for systemui-shared's TaskFilter: picks the recents tasks to show.
package com.android.systemui.shared.recents.model;

import android.util.SparseArray;

public interface TaskFilter {
    boolean acceptTask(SparseArray taskIdToGroupIndex, Task task, int index);
}
