/*
 * Everything works from the static cached snapshot. getCached returns it as is, loadBlocking
 * throws when it is null, and loadAndDeliver calls the callback only when a snapshot exists,
 * skipping it quietly otherwise.
 */
package app.fingerprint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A status at one moment; level 1 and above is full access.
 */
public class StatusSnapshot {
    /**
     * A cached thread pool shared by all callers; it creates threads as needed and reuses idle
     * ones.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    public static StatusSnapshot cached;

    public int level;

    public static StatusSnapshot getCached() {
        return cached;
    }

    public static StatusSnapshot loadBlocking() throws SnapshotUnavailableException {
        if (cached == null) {
            throw new SnapshotUnavailableException();
        }
        return cached;
    }

    public static void deliver(SnapshotCallback callback, StatusSnapshot snapshot) {
        callback.onSnapshot(snapshot);
    }

    public static void loadAndDeliver(SnapshotCallback callback) {
        try {
            deliver(callback, loadBlocking());
        } catch (SnapshotUnavailableException ignored) {
        }
    }
}
