/*
 * Calls the task on whatever thread runs this runnable, then posts the reply to the sender
 * handler, so the callback always runs on that handler's thread.
 */
package app.fingerprint;

import android.os.Handler;

import androidx.core.provider.SelfDestructiveThread;

import java.util.concurrent.Callable;

/**
 * Runs a task on the worker thread and posts its result to the sender's handler.
 */
public class SubmitTask<T> implements Runnable {
    public final BackgroundWorker worker;
    public final Callable<T> task;
    public final Handler sender;
    public final SelfDestructiveThread.ReplyCallback<T> callback;

    public SubmitTask(BackgroundWorker worker, Callable<T> task, Handler sender,
            SelfDestructiveThread.ReplyCallback<T> callback) {
        this.worker = worker;
        this.task = task;
        this.sender = sender;
        this.callback = callback;
    }

    @Override
    public void run() {
        T result;
        try {
            result = task.call();
        } catch (Exception e) {
            result = null;
        }
        // A final local is needed for the lambda to capture the result.
        final T reply = result;
        sender.post(() -> callback.onReply(reply));
    }
}
