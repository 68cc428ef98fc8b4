/*
 * Runs tasks on a lazily started HandlerThread that stops itself after a quiet period. enqueue
 * creates the thread and handler on demand and posts each task as an MSG_RUNNABLE message, which
 * callback receives. runAndDelay runs a task and then schedules a delayed MSG_STOP, and stopIfIdle
 * quits the thread only when no task is queued. The thread and handler fields are shared state,
 * read and replaced only while holding lock, so a stop and a new submission cannot interleave.
 */
package app.fingerprint;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.core.provider.SelfDestructiveThread;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class BackgroundWorker {
    static final int MSG_RUNNABLE = 1;
    static final int MSG_STOP = 0;
    public final String threadName;

    public final int threadPriority;
    /**
     * Idle time in milliseconds that runAndDelay waits before posting MSG_STOP.
     */
    public final int delayMillis;

    /**
     * Incremented each time enqueue creates a new thread, so it also counts restarts after idle
     * stops.
     */
    public int startCount;

    /**
     * Null while no thread runs; enqueue sets it together with handler, and stopIfIdle clears both
     * together.
     */
    public HandlerThread thread;

    public Handler handler;

    public final Object lock = new Object();
    public Handler.Callback callback = new WorkerCallback(this);

    public BackgroundWorker(String name, int priority, int delayMillis) {
        this.threadName = name;
        this.threadPriority = priority;
        this.delayMillis = delayMillis;
        this.startCount = 0;
    }

    // Blocks until the callable has run on the worker thread or the timeout has elapsed.
    public <T> T callWithTimeout(final Callable<T> callable, int timeoutMillis)
            throws InterruptedException {
        // A fresh lock, condition and flag for each call, so concurrent callers wait only on their
        // own task; this method treats running reading false as the sign that result is ready.
        final ReentrantLock lock = new ReentrantLock();
        final Condition finished = lock.newCondition();
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicBoolean running = new AtomicBoolean(true);

        enqueue(new SignallingCallTask<>(this, result, callable, lock, running, finished));

        lock.lock();
        try {
            // The task may already have finished before this thread took the lock; without this
            // check the caller could wait out the full timeout.
            if (!running.get()) {
                return result.get();
            }
            // For example, 500 ms becomes 500,000,000 ns; awaitNanos returns the time still left,
            // and the loop ends once that reaches zero or below.
            long remainingNanos = TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
            do {
                // An interrupt is swallowed so the caller keeps waiting, and remainingNanos keeps
                // its previous value for the next round.
                try {
                    remainingNanos = finished.awaitNanos(remainingNanos);
                } catch (InterruptedException e) {
                    // We'll check below if the sync happened or not.
                }
                if (!running.get()) {
                    return result.get();
                }
            } while (remainingNanos > 0);
            // Reached when time runs out with running still true; a timeout is reported as
            // InterruptedException, not TimeoutException.
            throw new InterruptedException("timeout");
        } finally {
            lock.unlock();
        }
    }

    public void stopIfIdle() {
        synchronized (lock) {
            // Precondition: handler is non-null, so the thread must be running; a queued
            // MSG_RUNNABLE keeps it alive.
            if (handler.hasMessages(MSG_RUNNABLE)) {
                // New task submitted in the meantime, cancel
                return;
            }
            // With both fields null, the next enqueue builds a new thread and handler.
            thread.quit();
            thread = null;
            handler = null;
        }
    }

    // Runs the task, then schedules the idle stop after the configured delay.
    public void runAndDelay(Runnable runnable) {
        // Runs outside lock so other threads can enqueue meanwhile; if it throws, no stop message
        // is scheduled.
        runnable.run();

        synchronized (lock) {
            // Removing earlier stop messages keeps at most one pending, so the idle delay restarts
            // from the end of the latest task.
            handler.removeMessages(MSG_STOP);
            Message msg = handler.obtainMessage(MSG_STOP);
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    public <T> void submit(final Callable<T> task, final SelfDestructiveThread.ReplyCallback<T> callback) {
        // new Handler() binds to the calling thread's Looper, so the caller must have one; sender
        // goes to SubmitTask along with the reply callback.
        final Handler sender = new Handler();
        enqueue(new SubmitTask(this, task, sender, callback));
    }

    /**
     * Posts the runnable to the background thread, starting the thread if it is not running.
     */
    public final void enqueue(Runnable r) {
        synchronized (lock) {
            if (thread == null) {
                thread = new HandlerThread(threadName, threadPriority);
                thread.start();
                handler = new Handler(thread.getLooper(), callback);
                startCount++;
            }
            // Cancels a pending idle stop so the thread is not quit while this task waits in the
            // queue.
            handler.removeMessages(MSG_STOP);
            Message msg = handler.obtainMessage(MSG_RUNNABLE, r);
            handler.sendMessage(msg);
        }
    }
}
