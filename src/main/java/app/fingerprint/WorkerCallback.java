/*
 * Routes messages from the worker thread's Handler to BackgroundWorker by their what code. A task
 * arrives as the message's obj and must be a Runnable.
 */
package app.fingerprint;

import android.os.Handler;
import android.os.Message;

/**
 * Handles the worker thread's messages: MSG_RUNNABLE runs a task, MSG_STOP stops the thread when
 * idle.
 */
public class WorkerCallback implements Handler.Callback {
    public final BackgroundWorker worker;

    public WorkerCallback(BackgroundWorker worker) {
        this.worker = worker;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == BackgroundWorker.MSG_RUNNABLE) {
            worker.runAndDelay((Runnable) msg.obj);
        } else if (msg.what == BackgroundWorker.MSG_STOP) {
            worker.stopIfIdle();
        }
        // Returning true for every message, known or not, means the Handler's own handleMessage
        // never runs.
        return true;
    }
}
