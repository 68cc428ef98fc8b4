/*
 * Copies the reported purchase list into the shared holder only when the response code is 0; any
 * other code leaves the holder's earlier value in place.
 */
package app.fingerprint;

import java.util.List;

/** Keeps the purchases that the store reports in the given holder. */
public final class QueryPurchases {

    private final ValueHolder holder;

    public QueryPurchases(ValueHolder holder) {
        this.holder = holder;
    }

    public void deliver(int responseCode, List<StorePurchase> purchases) {
        if (responseCode == 0) {
            holder.value = purchases;
        }
    }
}
