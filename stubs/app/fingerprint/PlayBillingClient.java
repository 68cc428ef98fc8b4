// Stands in for Play Billing's BillingClientImpl. It connects only when the store's billing
// service resolves and binds; the store holds no purchases but those a test gives it, and no
// purchase started here is completed.
package app.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PlayBillingClient {
    /** The purchases the store holds: only a test's own call adds one. */
    public static final List<StorePurchase> TEST_PURCHASES = new CopyOnWriteArrayList<>();

    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int connectionState;
    public final Context context;
    public final ReceiverHelper receiverHelper;
    public BillingServiceConnection serviceConnection;

    private final PurchaseUpdateListener listener;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PlayBillingClient(Context context, int childDirected, int underAgeOfConsent,
            PurchaseUpdateListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.receiverHelper = new ReceiverHelper(this.context, listener);
    }

    public boolean isReady() {
        return connectionState == 2 && serviceConnection != null;
    }

    public void endConnection() {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
            serviceConnection = null;
        }
        executor.shutdown();
        connectionState = 3;
    }

    /** The store lists the products asked for. */
    public void queryAsync(QueryParams params, ProductQueryCallback callback) {
        // Hands back the asked-for SKU strings themselves, where Play Billing asks the store's
        // service for their details.
        callback.onProductsResult(isReady() ? 0 : -1, params.skuList);
    }

    /** A purchase is never completed here: the flow ends as cancelled (1). */
    public int launchBillingFlow(Activity activity, String sku) {
        listener.onPurchasesUpdated(1, null);
        return 1;
    }

    public Future<?> submit(Callable<?> task, long timeoutMillis, Runnable onTimeout) {
        Future<?> future = executor.submit(task);
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeoutMillis);
        return future;
    }
}
