// Stand-in for the recent-task filter of the system UI shared library.
package com.android.systemui.shared.recents.model;

import android.util.SparseArray;

public interface TaskFilter {
    boolean acceptTask(SparseArray taskGroupIndices, Task task, int flags);
}
