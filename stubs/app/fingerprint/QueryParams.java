// Stands in for Play Billing's SkuDetailsParams.
package app.fingerprint;

import java.util.List;

public class QueryParams {
    public String skuType;
    public List<String> skuList;
}
