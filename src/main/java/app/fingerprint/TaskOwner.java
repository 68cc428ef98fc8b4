package app.fingerprint;

/**
 * Runs the tasks that TaskActions starts.
 */
public interface TaskOwner {
}
