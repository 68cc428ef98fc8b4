// Stands in for Play Billing's BillingBroadcastManager. The receiver passes on the store's
// response code only: no purchase comes in through a broadcast.
package app.fingerprint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiverHelper {
    public final Context context;
    public final ReceiverState receiverState;

    public ReceiverHelper(Context context, PurchaseUpdateListener listener) {
        this.context = context;
        this.receiverState = new ReceiverState(listener);
    }

    public static BroadcastReceiver createReceiver(final PurchaseUpdateListener listener) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onPurchasesUpdated(intent.getIntExtra("RESPONSE_CODE", 6), null);
            }
        };
    }
}
