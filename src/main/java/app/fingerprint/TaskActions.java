/*
 * run returns null for every owner and key, so callers must accept a null result.
 */
package app.fingerprint;

/**
 * Tasks that a TaskOwner runs by key.
 */
public class TaskActions {
    public static Object run(TaskOwner owner, String key) {
        return null;
    }
}
