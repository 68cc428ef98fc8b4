/*
 * Queues each task on the main looper, so it runs later even when called from the main thread.
 */
package app.fingerprint;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread.
 */
public class TaskDispatcher {
    public static void dispatch(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
