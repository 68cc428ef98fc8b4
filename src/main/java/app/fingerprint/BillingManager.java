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

import com.android.launcher3.util.UiThreadHelper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import projekt.launcher.App;
import projekt.launcher.R;

public final class BillingManager implements PurchaseUpdateListener {

    public Activity activity;
    public final Context context;
    public PlayBillingClient billingClient;

    public BillingManager(Context context) {
        if (context == null) {
            UiThreadHelper.W9ZIwIsNgGpCE3u("context");
            throw null;
        }
        this.context = context;
    }

    public void onPurchasesUpdated(int responseCode, List<StorePurchase> purchases) {
        switch (responseCode) {
        case 0:
            processPurchases(purchases);
            disconnectClient();
            new Handler().postDelayed(new RefreshTask(1, this), 500);
            return;
        case 1:
            Toast.makeText(this.context, R.string.iap_cancelled, 1).show();
            disconnectClient();
            return;
        case -2: case -1: case 8: case 6: case 5: case 4: case 3: case 2:
            Context context = this.context;
            String string = context.getString(R.string.iap_error);
            UiThreadHelper.tqOOsPfxq2rWH4((Object) string, "context.getString(R.string.iap_error)");
            Object[] args = new Object[] {Integer.valueOf(responseCode)};
            string = String.format(string, Arrays.copyOf(args, args.length)).toString();
            UiThreadHelper.tqOOsPfxq2rWH4((Object) string, "java.lang.String.format(format, *args)");
            Toast.makeText(context, string, 1).show();
            return;
        default:
            return;
        }
    }

    public final void queryProductDetails(Activity activity) {
        if (activity == null) {
            UiThreadHelper.W9ZIwIsNgGpCE3u("activity");
            throw null;
        }
        this.activity = activity;
        if (this.billingClient == null) {
            UiThreadHelper.zKWrkr0wFBesAb4kn("billingClient");
            throw null;
        }
        if (this.billingClient.isReady()) {
            List<String> itemSku = Collections.singletonList("supreme");
            UiThreadHelper.tqOOsPfxq2rWH4((Object) itemSku, "java.util.Collections.singletonList(element)");
            itemSku = new ArrayList<>(itemSku);
            QueryParams params = new QueryParams();
            params.skuType = "inapp";
            params.skuList = itemSku;
            PlayBillingClient billingClient = this.billingClient;
            if (billingClient == null) {
                UiThreadHelper.zKWrkr0wFBesAb4kn("billingClient");
                throw null;
            }
            ProductQueryCallback querySkuDetailsResponseListener = new ProductQueryCallback(this, activity);
            billingClient.queryAsync(params, querySkuDetailsResponseListener);
            return;
        }
        startConnection(new QueryAfterConnect(this, activity));
    }

    public final void startConnection(BillingListener listener) {
        if (listener == null) {
            UiThreadHelper.W9ZIwIsNgGpCE3u("listener");
            throw null;
        }
        if (this.context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        PlayBillingClient build = new PlayBillingClient(this.context, 0, 0, this);
        UiThreadHelper.tqOOsPfxq2rWH4((Object) build, "BillingClient.newBuilder\u2026setListener(this).build()");
        this.billingClient = build;

        if (this.billingClient == null) {
            UiThreadHelper.zKWrkr0wFBesAb4kn("billingClient");
            throw null;
        }
        if (!this.billingClient.isReady()) {
            PlayBillingClient client = this.billingClient;
            if (client == null) {
                UiThreadHelper.zKWrkr0wFBesAb4kn("billingClient");
                throw null;
            }
            if (client.isReady()) {
                Logger.debug("BillingClient", "Service connection is valid. No need to re-initialize.");
                listener.onSetupFinished(0);
                return;
            } else {
                String str = "BillingClient";
                String serverErrorNote;
                if (client.connectionState == 1) {
                    serverErrorNote = "Client is already in the process of connecting to billing service.";
                    Logger.error(str, serverErrorNote);
                    listener.onSetupFinished(5);
                    return;
                } else {
                    if (client.connectionState == 3) {
                        serverErrorNote = "Client was already closed and can't be reused. Please create another instance.";
                        Logger.error(str, serverErrorNote);
                        listener.onSetupFinished(5);
                        return;
                    } else {
                        client.connectionState = 1;
                        ReceiverHelper receiverHelper = client.receiverHelper;
                        ReceiverState receiverState = receiverHelper.receiverState;
                        Context context = receiverHelper.context;
                        IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        if (!receiverState.registered) {
                            context.registerReceiver(ReceiverHelper.createReceiver(receiverState.listener), intentFilter);
                            receiverState.registered = true;
                        }
                        Logger.debug(str, "Starting in-app billing setup.");
                        client.serviceConnection = new BillingServiceConnection(client, listener, null);
                        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                        serviceIntent.setPackage("com.android.vending");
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
                                    if (client.context.bindService(intent, client.serviceConnection, 1)) {
                                        Logger.debug(str, "Service was bonded successfully.");
                                        return;
                                    }
                                    serverErrorNote = "Connection to Billing service is blocked.";
                                }
                                Logger.error(str, serverErrorNote);
                            }
                        }
                        client.connectionState = 0;
                        Logger.debug(str, "Billing service unavailable on device.");
                        listener.onSetupFinished(3);
                        return;
                    }
                }
            }
        }
    }

    public final void validatePurchase(StorePurchase purchase) {
        ValidationRequest request = new ValidationRequest();
        String receipt = purchase.receipt;
        if (receipt != null) {
            request.put("receipt", new JsonPrimitiveValue((Object) receipt));
        } else {
            request.put("receipt", JsonNullValue.NULL);
        }
        String signature = purchase.signature;
        if (signature != null) {
            request.put("signature", new JsonPrimitiveValue((Object) signature));
        } else {
            request.put("signature", JsonNullValue.NULL);
        }
        RuntimePlatform platform = RuntimePlatform.INSTANCE;
        List converterFactories = new ArrayList();
        List callAdapterFactories = new ArrayList();
        Preconditions.checkNotNull("https://api.launcher.example", "baseUrl == null");
        ParsedUrl parse = ParsedUrl.parse("https://api.launcher.example");
        Preconditions.checkNotNull((Object) parse, "baseUrl == null");
        List<String> pathSegments = parse.pathSegments;
        boolean notEndingSlash = !"".equals(pathSegments.get(pathSegments.size() - 1));
        if (notEndingSlash) {
            IllegalArgumentException iae = new IllegalArgumentException("baseUrl must end in /: " + parse);
            throw iae;
        }
        RetrofitConfig configuration = new RetrofitConfig(RuntimeKind.ANDROID, ConverterKind.IDENTITY,
                Collections.emptyMap(), false, false, false, true, false, false, false, CallAdapterKind.DEFAULT,
                null, 2, 2, Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
        ServiceFactory builtInFactory = new ServiceFactory(configuration);
        Preconditions.checkNotNull((Object) builtInFactory, "factory == null");
        converterFactories.add(builtInFactory);
        CallFactoryImpl callFactory = new CallFactoryImpl();
        Executor callbackExecutor = platform.defaultCallbackExecutor();
        List adapterFactories = new ArrayList(callAdapterFactories);
        adapterFactories.addAll(platform.createCallAdapters(callbackExecutor));
        int i = converterFactories.size() + 1 + platform.defaultConverterCount();
        List tempConverterFactories = new ArrayList(i);
        tempConverterFactories.add(new BuiltInConverter());
        tempConverterFactories.addAll(converterFactories);
        tempConverterFactories.addAll(platform.defaultConverters());
        List converters = Collections.unmodifiableList(tempConverterFactories);
        List callAdapters = Collections.unmodifiableList(adapterFactories);
        RetrofitClient apiClient = new RetrofitClient(callFactory, parse, converters, callAdapters, callbackExecutor, false);
        Class<ValidationApi> clz = ValidationApi.class;
        Preconditions.validateServiceInterface(clz);
        boolean canEagerLoad = apiClient.validateEagerly;
        if (canEagerLoad) {
            RuntimePlatform platform2 = RuntimePlatform.INSTANCE;
            for (Method reflectMethod : clz.getDeclaredMethods()) {
                if (!platform2.isDefaultMethod(reflectMethod) && !Modifier.isStatic(reflectMethod.getModifiers())) {
                    apiClient.loadServiceMethod(reflectMethod);
                }
            }
        }
        Object proxy = Proxy.newProxyInstance(clz.getClassLoader(), new Class[]{clz}, new ServiceInvocationHandler(apiClient, clz));
        ValidationApi api = (ValidationApi) proxy;
        ApiCall<ValidationResponse> call = api.validate(request);
        call.enqueue(new ValidationCallback(this, purchase));
    }

    // A matching order id hash is accepted locally; any other matching purchase is sent for server validation.
    public final void processPurchases(List<StorePurchase> purchases) {
        String storedToken;
        PurchasesResult result;
        if (purchases == null) {
            PlayBillingClient client = this.billingClient;
            if (client == null) {
                UiThreadHelper.zKWrkr0wFBesAb4kn("billingClient");
                throw null;
            }
            String str = StringCipher.decode("jobqq");
            if (!client.isReady()) {
                result = new PurchasesResult(-1, null);
            } else {
                if (TextUtils.isEmpty(str)) {
                    Logger.error("BillingClient", "Please provide a valid SKU type.");
                    result = new PurchasesResult(5, null);
                } else {
                    Future fut = client.submit(new PurchasesQueryCallable(client, str), 5000L, null);
                    try {
                        Object resultObj = fut.get(5000, TimeUnit.MILLISECONDS);
                        result = (PurchasesResult) resultObj;
                    } catch (TimeoutException | CancellationException timeout) {
                        result = new PurchasesResult(-3, null);
                    } catch (Exception ex) {
                        result = new PurchasesResult(6, null);
                    }
                }
            }

            ValueHolder purchaseList = new ValueHolder();
            UiThreadHelper.tqOOsPfxq2rWH4((Object) result, "purchasesResult");
            purchaseList.value = result.purchases;
            if (((List) purchaseList.value) == null || ((List) purchaseList.value).isEmpty()) {
                PlayBillingClient client2 = this.billingClient;
                if (client2 == null) {
                    UiThreadHelper.zKWrkr0wFBesAb4kn("billingClient");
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

            List<StorePurchase> oldList = (List) purchaseList.value;
            if (oldList != null) {
                for (Iterator<StorePurchase> iter = oldList.iterator(); iter.hasNext();) {
                    StorePurchase element = iter.next();
                    if (UiThreadHelper.tqOOsPfxq2rWH4((Object) StringCipher.decode("tvqsfnf"), (Object) element.json.optString("productId"))) {
                        storedToken = App.getSuperPreferences().getString("token_passed", "$2y$13$A.uuKxrRhmniWUcCTuthzO6vV9cJB7y9bFRp9J.Kr6pt0LUwrojz2");
                        if (storedToken == null) {
                            UiThreadHelper.W9ZIwIsNgGpCE3u();
                            throw null;
                        }
                        UiThreadHelper.tqOOsPfxq2rWH4((Object) storedToken, "App.getSuperPreferences(\u2026\"\n                    )!!");
                        HashVerificationResult verificationResult = HasherProvider.get().verify(element.getOrderId().toCharArray(), storedToken.toCharArray());
                        if (verificationResult.matches) {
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
            for (Iterator<StorePurchase> localIterator = purchaseIterable.iterator(); localIterator.hasNext();) {
                StorePurchase element = localIterator.next();
                if (UiThreadHelper.tqOOsPfxq2rWH4((Object) StringCipher.decode("tvqsfnf"), (Object) element.json.optString("productId"))) {
                    storedToken = App.getSuperPreferences().getString("token_passed", "$2y$13$$A.uuKxrRhmniWUcCTuthzO6vV9cJB7y9bFRp9J.Kr6pt0LUwrojz2");
                    if (storedToken == null) {
                        UiThreadHelper.W9ZIwIsNgGpCE3u();
                        throw null;
                    }
                    UiThreadHelper.tqOOsPfxq2rWH4((Object) storedToken, "App.getSuperPreferences(\u2026\"\n                    )!!");
                    HashVerificationResult verificationResult = HasherProvider.get().verify(element.getOrderId().toCharArray(), storedToken.toCharArray());
                    if (verificationResult.matches) {
                        storeAndRefresh(BillingConstants.PAYMENT_STATUS[4]);
                    } else {
                        validatePurchase(element);
                    }
                    return;
                }
            }
        }
        storeAndRefresh(BillingConstants.PAYMENT_STATUS[3]);
    }

    public final void restorePurchases() {
        if (this.billingClient == null) {
            UiThreadHelper.zKWrkr0wFBesAb4kn("billingClient");
            throw null;
        }
        if (this.billingClient.isReady()) {
            processPurchases((List) null);
            disconnectClient();
        } else {
            startConnection(new RestoreCallback(this));
        }
    }

    public final void storeAndRefresh(int status) {
        Context context = this.context;
        Integer n = Integer.valueOf(status);
        // The requested status is kept only when the resolved value matches or the app is debuggable.
        int storedStatus = StringCipher.resolve(context, StringCipher.decode("qspkflu/mbvodifs")) != null
                && StringCipher.resolve(context, StringCipher.decode("qspkflu/mbvodifs")).contains(StringCipher.decode("wfoejoh"))
                || (context.getApplicationInfo().flags & 2) != 0 ? n.intValue() : 541382;
        App instance = App.get();
        UiThreadHelper.tqOOsPfxq2rWH4((Object) instance, "App.get()");
        instance.setPaymentStatus(storedStatus);
        instance.refresh();
    }

    public final void disconnectClient() {
        if (this.billingClient == null) {
            UiThreadHelper.zKWrkr0wFBesAb4kn("billingClient");
            throw null;
        }
        if (this.billingClient.isReady()) {
            PlayBillingClient eagerClient = this.billingClient;
            if (eagerClient == null) {
                UiThreadHelper.zKWrkr0wFBesAb4kn("billingClient");
                throw null;
            }
            eagerClient.endConnection();
        }
    }

    public static final PlayBillingClient getBillingClient(BillingManager instance) {
        if (instance.billingClient == null) {
            UiThreadHelper.zKWrkr0wFBesAb4kn("billingClient");
            throw null;
        }
        return instance.billingClient;
    }

    public final class ValidationResponse {
        public int code;

        public final int getCode() {
            return code;
        }
    }

    public interface ValidationApi {
        @Endpoint("/v1/launcher/validate")
        @RequestHeaders("Content-Type: application/json")
        public ApiCall<ValidationResponse> validate(@JsonBody ValidationRequest validationRequest);
    }
}
