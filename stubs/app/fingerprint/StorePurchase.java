// Stands in for Play Billing's Purchase: the store's purchase record and its signature.
package app.fingerprint;

import org.json.JSONException;
import org.json.JSONObject;

public class StorePurchase {
    public final String receipt;
    public final String signature;
    public final JSONObject json;

    public StorePurchase(String receipt, String signature) throws JSONException {
        this.receipt = receipt;
        this.signature = signature;
        this.json = new JSONObject(receipt);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }
}
