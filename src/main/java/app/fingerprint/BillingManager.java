/*
 * Runs the in-app purchase flow for a single product: connect to the billing service, query
 * product details or owned purchases, decide whether a purchase unlocks the app, and hand the
 * resulting status to App. The public entry points queryProductDetails and restorePurchases act
 * directly when the shared billingClient is ready, and otherwise call startConnection with a
 * callback object that receives the connection's result code. Purchase updates arrive through
 * onPurchasesUpdated and feed processPurchases. That method either accepts a purchase locally by a
 * bcrypt check of its order id, or posts it to a validation server, and storeAndRefresh applies
 * the chosen status. billingClient is assigned only by startConnection, so every other method that
 * reads it throws until that has run once.
 */
package app.fingerprint;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import at.favre.lib.crypto.bcrypt.BCrypt;

import com.android.launcher3.util.UiThreadHelper;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import projekt.launcher.App;
import projekt.launcher.R;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * One instance both builds each PlayBillingClient and receives its purchase updates, because it
 * passes itself as the client's listener.
 */
public final class BillingManager implements PurchaseUpdateListener {

    /**
     * Assigned only by queryProductDetails. It holds the last activity passed there.
     */
    public Activity activity;
    public final Context context;
    /**
     * Replaced by every startConnection call. Before the first one, each read here throws through
     * throwUninitializedProperty rather than yielding null.
     */
    public PlayBillingClient billingClient;

    /**
     * A null context is rejected at once. The throw null after the helper makes the branch end
     * even if the helper were to return.
     */
    public BillingManager(Context context) {
        if (context == null) {
            UiThreadHelper.throwParameterIsNullException("context");
            throw null;
        }
        this.context = context;
    }

    /**
     * Response 0 handles the purchases, closes the connection and posts a RefreshTask after 500
     * ms. Response 1 shows the cancelled toast and disconnects. The listed error codes show a
     * formatted toast but leave the connection open. Any other code is ignored.
     */
    public void onPurchasesUpdated(int responseCode, List<StorePurchase> purchases) {
        switch (responseCode) {
        case 0:
            processPurchases(purchases);
            disconnectClient();
            // Handler() with no arguments binds to the calling thread's Looper, so this branch
            // needs a thread that has one.
            new Handler().postDelayed(new RefreshTask(1, this), 500);
            return;
        case 1:
            Toast.makeText(this.context, R.string.iap_cancelled, 1).show();
            disconnectClient();
            return;
        case -2: case -1: case 8: case 6: case 5: case 4: case 3: case 2:
            Context context = this.context;
            String string = context.getString(R.string.iap_error);
            UiThreadHelper.checkExpressionValueIsNotNull((Object) string, "context.getString(R.string.iap_error)");
            Object[] args = new Object[] {Integer.valueOf(responseCode)};
            // The integer response code is passed as the only format argument, so code 3 lands in
            // the iap_error string's placeholder.
            string = String.format(string, Arrays.copyOf(args, args.length)).toString();
            UiThreadHelper.checkExpressionValueIsNotNull((Object) string, "java.lang.String.format(format, *args)");
            Toast.makeText(context, string, 1).show();
            return;
        default:
            return;
        }
    }

    /**
     * The activity is stored before the readiness check, so it is kept even when the query has to
     * wait for a connection.
     */
    public final void queryProductDetails(Activity activity) {
        if (activity == null) {
            UiThreadHelper.throwParameterIsNullException("activity");
            throw null;
        }
        this.activity = activity;
        if (this.billingClient == null) {
            UiThreadHelper.throwUninitializedProperty("billingClient");
            throw null;
        }
        if (this.billingClient.isReady()) {
            List<String> itemSku = Collections.singletonList("supreme");
            UiThreadHelper.checkExpressionValueIsNotNull((Object) itemSku, "java.util.Collections.singletonList(element)");
            // singletonList is immutable, so it is copied into an ArrayList before being placed in
            // the query params.
            itemSku = new ArrayList<>(itemSku);
            QueryParams params = new QueryParams();
            params.skuType = "inapp";
            params.skuList = itemSku;
            PlayBillingClient billingClient = this.billingClient;
            if (billingClient == null) {
                UiThreadHelper.throwUninitializedProperty("billingClient");
                throw null;
            }
            ProductQueryCallback querySkuDetailsResponseListener = new ProductQueryCallback(this, activity);
            billingClient.queryAsync(params, querySkuDetailsResponseListener);
            return;
        }
        // When the client is not ready, startConnection builds a new client, and QueryAfterConnect
        // receives the connection result together with the activity.
        startConnection(new QueryAfterConnect(this, activity));
    }

    /**
     * A fresh PlayBillingClient is always built and stored first, so every readiness and state
     * check below tests that new instance. The listener receives 0 when already connected, 5 when
     * the client is connecting or closed, and 3 when no service could be bound. A successful bind
     * returns without calling the listener here, leaving the result to BillingServiceConnection.
     */
    public final void startConnection(BillingListener listener) {
        if (listener == null) {
            UiThreadHelper.throwParameterIsNullException("listener");
            throw null;
        }
        if (this.context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        PlayBillingClient build = new PlayBillingClient(this.context, 0, 0, this);
        UiThreadHelper.checkExpressionValueIsNotNull((Object) build, "BillingClient.newBuilder\u2026setListener(this).build()");
        this.billingClient = build;

        if (this.billingClient == null) {
            UiThreadHelper.throwUninitializedProperty("billingClient");
            throw null;
        }
        if (!this.billingClient.isReady()) {
            PlayBillingClient client = this.billingClient;
            if (client == null) {
                UiThreadHelper.throwUninitializedProperty("billingClient");
                throw null;
            }
            if (client.isReady()) {
                Logger.debug("BillingClient", "Service connection is valid. No need to re-initialize.");
                listener.onResult(0);
                return;
            } else {
                String str = "BillingClient";
                String serverErrorNote;
                // Within this method, connectionState 1 means connecting, 3 means closed, and 0 is
                // restored after a failed bind.
                if (client.connectionState == 1) {
                    serverErrorNote = "Client is already in the process of connecting to billing service.";
                    Logger.error(str, serverErrorNote);
                    listener.onResult(5);
                    return;
                } else {
                    if (client.connectionState == 3) {
                        serverErrorNote = "Client was already closed and can't be reused. Please create another instance.";
                        Logger.error(str, serverErrorNote);
                        listener.onResult(5);
                        return;
                    } else {
                        // The state is set to connecting before the receiver is registered and the
                        // bind starts. A second call on this client during that time then gets
                        // result 5.
                        client.connectionState = 1;
                        ReceiverHelper receiverHelper = client.receiverHelper;
                        ReceiverState receiverState = receiverHelper.receiverState;
                        Context context = receiverHelper.context;
                        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        // The registered flag makes this helper register its purchases-updated
                        // receiver at most once.
                        if (!receiverState.registered) {
                            context.registerReceiver(ReceiverHelper.createReceiver(receiverState.listener), intentFilter);
                            receiverState.registered = true;
                        }
                        Logger.debug(str, "Starting in-app billing setup.");
                        client.serviceConnection = new BillingServiceConnection(client, listener, null);
                        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                        serviceIntent.setPackage("com.android.vending");
                        // Only the first resolved service is considered. It must belong to the
                        // store package and have a class name, or the error is logged and the code
                        // falls through to the unavailable path.
                        List<ResolveInfo> intentServices = client.context.getPackageManager().queryIntentServices(serviceIntent, 0);
                        if (intentServices != null && !intentServices.isEmpty()) {
                            ResolveInfo resolveInfo = intentServices.get(0);
                            if (resolveInfo.serviceInfo != null) {
                                String packageName = resolveInfo.serviceInfo.packageName;
                                String className = resolveInfo.serviceInfo.name;
                                if (!"com.android.vending".equals(packageName) || className == null) {
                                    serverErrorNote = "The device doesn't have valid Play Store.";
                                } else {
                                    ComponentName component = new ComponentName(packageName, className);
                                    Intent intent = new Intent(serviceIntent);
                                    intent.setComponent(component);
                                    intent.putExtra("libraryVersion", "1.2.2");
                                    // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service
                                    // if it is not running. When bindService returns true, the
                                    // result is left to the service connection.
                                    if (client.context.bindService(intent, client.serviceConnection, 1)) {
                                        Logger.debug(str, "Service was bonded successfully.");
                                        return;
                                    }
                                    serverErrorNote = "Connection to Billing service is blocked.";
                                }
                                Logger.error(str, serverErrorNote);
                            }
                        }
                        // Every failed path ends here: no matching service, a wrong package or
                        // class, or a refused bind. The state is reset to 0 and the listener gets
                        // 3.
                        client.connectionState = 0;
                        Logger.debug(str, "Billing service unavailable on device.");
                        listener.onResult(3);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Sends the purchase's receipt and signature as a JSON body. A missing field is written as
     * JSON null rather than left out.
     */
    public final void validatePurchase(StorePurchase purchase) {
        JsonObject request = new JsonObject();
        String receipt = purchase.receipt;
        if (receipt != null) {
            request.add("receipt", new JsonPrimitive(receipt));
        } else {
            request.add("receipt", JsonNull.INSTANCE);
        }
        String signature = purchase.signature;
        if (signature != null) {
            request.add("signature", new JsonPrimitive(signature));
        } else {
            request.add("signature", JsonNull.INSTANCE);
        }
        // The licence server's address is a setting; its default is the code's own.
        Retrofit apiClient = new Retrofit.Builder()
                .baseUrl(App.getSuperPrefs().getString("validation_url", "https://api.launcher.example"))
                .addConverterFactory(GsonConverterFactory.create()).build();
        // Retrofit builds the implementation of ValidationApi from its annotations, and the
        // request goes to the base URL read just above.
        ValidationApi api = apiClient.create(ValidationApi.class);
        Call<ValidationResponse> call = api.validate(request);
        // enqueue returns at once. Any status change after validation is left to
        // ValidationCallback and happens on its asynchronous response.
        call.enqueue(new ValidationCallback(this, purchase));
    }

    // A matching order id hash is accepted locally; any other matching purchase is sent for server validation.
    public final void processPurchases(List<StorePurchase> purchases) {
        String storedToken;
        PurchasesResult result;
        // A null list means a restore. Owned purchases are then queried from the client instead of
        // taken from an update.
        if (purchases == null) {
            PlayBillingClient client = this.billingClient;
            if (client == null) {
                UiThreadHelper.throwUninitializedProperty("billingClient");
                throw null;
            }
            String str = StringCipher.decode("jobqq");
            if (!client.isReady()) {
                // Result codes built here: -1 when the client is not ready, 5 for an empty type,
                // -3 on timeout or cancellation, and 6 for any other failure of the query.
                result = new PurchasesResult(-1, null);
            } else {
                if (TextUtils.isEmpty(str)) {
                    Logger.error("BillingClient", "Please provide a valid SKU type.");
                    result = new PurchasesResult(5, null);
                } else {
                    Future fut = client.submit(new PurchasesQueryCallable(client, str), 5000L, null);
                    try {
                        // fut.get blocks the calling thread for up to 5000 ms while the query
                        // runs.
                        Object resultObj = fut.get(5000, TimeUnit.MILLISECONDS);
                        result = (PurchasesResult) resultObj;
                    } catch (TimeoutException | CancellationException timeout) {
                        result = new PurchasesResult(-3, null);
                    } catch (Exception ex) {
                        result = new PurchasesResult(6, null);
                    }
                }
            }

            // ValueHolder lets QueryPurchases write its own list into the same holder that the
            // loop below reads.
            ValueHolder purchaseList = new ValueHolder();
            UiThreadHelper.checkExpressionValueIsNotNull((Object) result, "purchasesResult");
            purchaseList.value = result.purchases;
            // A null or empty synchronous result triggers a second query with a 30000 ms timeout.
            // This method does not wait on that submit, so the loop reads whatever purchaseList
            // holds when submit returns.
            if (((List) purchaseList.value) == null || ((List) purchaseList.value).isEmpty()) {
                PlayBillingClient client2 = this.billingClient;
                if (client2 == null) {
                    UiThreadHelper.throwUninitializedProperty("billingClient");
                    throw null;
                }
                String queryType = StringCipher.decode("jobqq");
                QueryPurchases callback = new QueryPurchases(purchaseList);
                if (!client2.isReady()) {
                    callback.deliver(-1, null);
                } else {
                    client2.submit(new QueryPurchasesTask(client2, queryType, callback), 30000L,
                            new PurchaseQueryTimeoutCallback(client2, callback));
                }
            }

            // Only the first purchase whose productId matches decides the outcome. The return
            // after it skips the final status at the end of the method.
            List<StorePurchase> oldList = (List) purchaseList.value;
            if (oldList != null) {
                for (Iterator<StorePurchase> iter = oldList.iterator(); iter.hasNext();) {
                    StorePurchase element = iter.next();
                    if (UiThreadHelper.areEqual((Object) StringCipher.decode("tvqsfnf"), (Object) element.json.optString("productId"))) {
                        storedToken = App.getSuperPrefs().getString("token_passed", "$2y$13$A.uuKxrRhmniWUcCTuthzO6vV9cJB7y9bFRp9J.Kr6pt0LUwrojz2");
                        if (storedToken == null) {
                            UiThreadHelper.throwNullPointerException();
                            throw null;
                        }
                        UiThreadHelper.checkExpressionValueIsNotNull((Object) storedToken, "App.getSuperPreferences(\u2026\"\n                    )!!");
                        // The order id is checked against the bcrypt hash saved under
                        // token_passed, or against the default hash when no value is stored. A
                        // match stores PAYMENT_STATUS[4]. A mismatch goes to server validation,
                        // and no status is stored here.
                        BCrypt.Result verificationResult = BCrypt.verifyer().verify(element.getOrderId().toCharArray(), storedToken.toCharArray());
                        if (verificationResult.verified) {
                            storeAndRefresh(BillingConstants.PAYMENT_STATUS[4]);
                        } else {
                            validatePurchase(element);
                        }
                        return;
                    }
                }
            }
        } else {
            Iterable<StorePurchase> purchaseIterable = purchases;
            // The same decision is made for purchases delivered by an update, using the list as
            // given.
            for (Iterator<StorePurchase> localIterator = purchaseIterable.iterator(); localIterator.hasNext();) {
                StorePurchase element = localIterator.next();
                if (UiThreadHelper.areEqual((Object) StringCipher.decode("tvqsfnf"), (Object) element.json.optString("productId"))) {
                    storedToken = App.getSuperPrefs().getString("token_passed", "$2y$13$$A.uuKxrRhmniWUcCTuthzO6vV9cJB7y9bFRp9J.Kr6pt0LUwrojz2");
                    if (storedToken == null) {
                        UiThreadHelper.throwNullPointerException();
                        throw null;
                    }
                    UiThreadHelper.checkExpressionValueIsNotNull((Object) storedToken, "App.getSuperPreferences(\u2026\"\n                    )!!");
                    BCrypt.Result verificationResult = BCrypt.verifyer().verify(element.getOrderId().toCharArray(), storedToken.toCharArray());
                    if (verificationResult.verified) {
                        storeAndRefresh(BillingConstants.PAYMENT_STATUS[4]);
                    } else {
                        validatePurchase(element);
                    }
                    return;
                }
            }
        }
        // Reached only when no purchase carries the matching productId, including when the list is
        // empty or null after both queries.
        storeAndRefresh(BillingConstants.PAYMENT_STATUS[3]);
    }

    /**
     * When the client is ready, owned purchases are processed right away and the connection is
     * then closed. Otherwise RestoreCallback receives the result of a new connection.
     */
    public final void restorePurchases() {
        if (this.billingClient == null) {
            UiThreadHelper.throwUninitializedProperty("billingClient");
            throw null;
        }
        if (this.billingClient.isReady()) {
            processPurchases((List) null);
            disconnectClient();
        } else {
            startConnection(new RestoreCallback(this));
        }
    }

    /**
     * status comes from BillingConstants.PAYMENT_STATUS. The value that is finally chosen goes to
     * App.onStateChanged, and the launcher is then refreshed so the change shows.
     */
    public final void storeAndRefresh(int status) {
        Context context = this.context;
        Integer n = Integer.valueOf(status);
        // The requested status is kept only when the resolved value matches or the app is debuggable.
        int storedStatus = StringCipher.resolve(context, StringCipher.decode("qspkflu/mbvodifs")) != null
                && StringCipher.resolve(context, StringCipher.decode("qspkflu/mbvodifs")).contains(StringCipher.decode("wfoejoh"))
                || (context.getApplicationInfo().flags & 2) != 0 ? n.intValue() : 541382;
        App instance = App.getInstance();
        UiThreadHelper.checkExpressionValueIsNotNull((Object) instance, "App.get()");
        instance.onStateChanged(storedStatus);
        App.refreshLauncher();
    }

    /**
     * endConnection is called only on a ready client. A client that is not ready, for example one
     * still connecting, is left as it is.
     */
    public final void disconnectClient() {
        if (this.billingClient == null) {
            UiThreadHelper.throwUninitializedProperty("billingClient");
            throw null;
        }
        if (this.billingClient.isReady()) {
            PlayBillingClient eagerClient = this.billingClient;
            if (eagerClient == null) {
                UiThreadHelper.throwUninitializedProperty("billingClient");
                throw null;
            }
            eagerClient.endConnection();
        }
    }

    /**
     * Static access to the client for code outside this class. Like the instance methods, it
     * throws instead of returning null before startConnection.
     */
    public static final PlayBillingClient getBillingClient(BillingManager instance) {
        if (instance.billingClient == null) {
            UiThreadHelper.throwUninitializedProperty("billingClient");
            throw null;
        }
        return instance.billingClient;
    }

    /**
     * Gson fills code from the field of the same name in the server's JSON reply. Its meaning is
     * read by ValidationCallback.
     */
    public final class ValidationResponse {
        public int code;

        public final int getCode() {
            return code;
        }
    }

    /**
     * The path starts with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path the base URL carries.
     */
    public interface ValidationApi {
        @POST("/v1/launcher/validate")
        @Headers("Content-Type: application/json")
        public Call<ValidationResponse> validate(@Body JsonObject validationRequest);
    }
}
