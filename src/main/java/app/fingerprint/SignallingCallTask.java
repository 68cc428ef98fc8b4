/*
 * The caller shares the result holder, lock, flag and condition with this task. The task fills the
 * holder, then clears the flag and signals the condition under the lock.
 */
package app.fingerprint;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs a callable on the worker thread, stores its result and wakes the waiting caller.
 */
public class SignallingCallTask<T> implements Runnable {
    public final BackgroundWorker worker;
    public final AtomicReference<T> result;
    public final Callable<T> callable;
    public final ReentrantLock lock;
    public final AtomicBoolean running;
    public final Condition finished;

    public SignallingCallTask(BackgroundWorker worker, AtomicReference<T> result, Callable<T> callable,
            ReentrantLock lock, AtomicBoolean running, Condition finished) {
        this.worker = worker;
        this.result = result;
        this.callable = callable;
        this.lock = lock;
        this.running = running;
        this.finished = finished;
    }

    @Override
    public void run() {
        try {
            result.set(callable.call());
        } catch (Exception ignored) {
        }
        // The flag change and the signal both happen while the lock is held, as signal requires of
        // the condition's own lock. A waiter that checks the flag under that same lock therefore
        // cannot miss the wake-up.
        lock.lock();
        try {
            running.set(false);
            finished.signal();
        } finally {
            lock.unlock();
        }
    }
}
