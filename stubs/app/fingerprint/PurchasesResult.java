// Stands in for Play Billing's Purchase.PurchasesResult.
package app.fingerprint;

import java.util.List;

public class PurchasesResult {
    public final int responseCode;
    public final List<StorePurchase> purchases;

    public PurchasesResult(int responseCode, List<StorePurchase> purchases) {
        this.responseCode = responseCode;
        this.purchases = purchases;
    }
}
