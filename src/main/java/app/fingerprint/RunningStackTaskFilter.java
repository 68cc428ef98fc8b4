/*
 * Shared singleton TaskFilter that keeps only tasks whose isStackTask flag is set.
 */
package app.fingerprint;

import android.util.SparseArray;

import com.android.systemui.shared.recents.model.Task;
import com.android.systemui.shared.recents.model.TaskFilter;

public final class RunningStackTaskFilter implements TaskFilter {
    public static final RunningStackTaskFilter instance = new RunningStackTaskFilter();

    private RunningStackTaskFilter() {
    }

    @Override
    public final boolean acceptTask(SparseArray taskGroupIndices, Task task, int flags) {
        // Group indices and flags are ignored; the decision rests on the task alone.
        return task.isStackTask;
    }
}
