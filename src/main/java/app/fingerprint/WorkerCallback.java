package app.fingerprint;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the worker thread's messages: 1 runs a task, 0 stops the thread when idle.
 */
public class WorkerCallback implements Handler.Callback {
    public final BackgroundWorker worker;

    public WorkerCallback(BackgroundWorker worker) {
        this.worker = worker;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            worker.runAndDelay((Runnable) msg.obj);
        } else if (msg.what == 0) {
            worker.stopIfIdle();
        }
        return true;
    }
}
