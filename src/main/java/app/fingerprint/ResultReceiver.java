/*
 * Keeps a Result, a value with its fallback, in a public field for callers to set and read.
 */
package app.fingerprint;

/**
 * Holds a finished result and hands its value on.
 */
public class ResultReceiver {
    public Result result;

    public void dispatchValue(Object value) {
    }

    public static class Result {
        public Object value;
        public Object fallback;
    }
}
