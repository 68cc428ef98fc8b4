/*
 * Produces a check result from a freshly loaded StatusSnapshot, in a blocking form and a callback
 * form. With retryOnFailure set, a snapshot level below 1 gives UNAVAILABLE without evaluating. A
 * RETRY_NEEDED result triggers one full re-run, which reloads the snapshot. fallbackUsed is never
 * reset, so each instance retries at most once over its whole life.
 */
package app.fingerprint;

public class RetryFallbackSource extends ResultSource {
    public boolean retryOnFailure;
    public boolean fallbackUsed;

    public RetryFallbackSource(boolean z) {
        this.retryOnFailure = z;
        this.fallbackUsed = false;
        // The shared DefaultProvider is created on first use and reused by later instances.
        if (DefaultProvider.instance == null) {
            DefaultProvider.instance = new DefaultProvider();
        }
        this.provider = DefaultProvider.instance;
        this.flags = FlagSet.of(8);
    }

    @Override
    public CheckResult evaluate() {
        try {
            this.snapshot = StatusSnapshot.loadBlocking();
        } catch (SnapshotUnavailableException e) {
            // On a failed load the snapshot field keeps its earlier value.
            return CheckResults.UNAVAILABLE;
        }
        if (this.retryOnFailure && this.snapshot.level < 1) {
            return CheckResults.UNAVAILABLE;
        }
        CheckResult n = evaluateNow();
        if (!this.fallbackUsed && n == CheckResults.RETRY_NEEDED) {
            this.fallbackUsed = true;
            // The rerun sees fallbackUsed already true, so a second RETRY_NEEDED is returned as
            // is.
            n = evaluate();
        }
        return n;
    }

    @Override
    public void evaluateAsync(final ResultCallback callback) {
        final SnapshotCallback snapshotCallback = loaded -> {
            // With a null callback this early exit is skipped, and evaluation goes on even for a
            // low level.
            if (this.retryOnFailure && loaded.level < 1 && callback != null) {
                callback.onResult(CheckResults.UNAVAILABLE);
                return;
            }
            this.snapshot = loaded;
            super.evaluateAsync(result -> {
                if (!this.fallbackUsed && result == CheckResults.RETRY_NEEDED) {
                    this.fallbackUsed = true;
                    evaluateAsync(callback);
                } else if (callback != null) {
                    callback.onResult(result);
                }
            });
        };
        // A cached snapshot is handed over through TaskDispatcher; otherwise it is loaded on
        // StatusSnapshot.EXECUTOR.
        StatusSnapshot cached = StatusSnapshot.getCached();
        if (cached != null) {
            TaskDispatcher.dispatch(() -> StatusSnapshot.deliver(snapshotCallback, cached));
        } else {
            StatusSnapshot.EXECUTOR.submit(() -> {
                StatusSnapshot.loadAndDeliver(snapshotCallback);
            });
        }
    }
}
