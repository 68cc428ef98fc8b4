/*
 * The callback that StatusSnapshot.deliver calls with the snapshot it was given.
 */
package app.fingerprint;

/**
 * Receives a loaded status snapshot.
 */
public interface SnapshotCallback {
    void onSnapshot(StatusSnapshot snapshot);
}
