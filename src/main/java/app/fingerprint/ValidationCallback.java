/*
 * A Retrofit callback for the licence check that BillingManager sends. An HTTP error status stores
 * a payment status and sets the failed flag. A network failure only sets the error flag.
 */
package app.fingerprint;

import projekt.launcher.App;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The licence server's answer on a purchase. A refusal keeps Plus locked and sets the flag that
 * Settings shows once; no answer at all sets the flag of the retry dialog. An answer by itself
 * unlocks nothing.
 */
public final class ValidationCallback implements Callback<BillingManager.ValidationResponse> {

    private final BillingManager manager;

    public ValidationCallback(BillingManager manager, StorePurchase purchase) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Call<BillingManager.ValidationResponse> call,
            Response<BillingManager.ValidationResponse> response) {
        // A successful status falls through and does nothing here.
        if (!response.isSuccessful()) {
            App.getLockedPrefs().edit().putBoolean("pref_show_verification_failed", true).apply();
            // Hands the status at index 3 of BillingConstants.PAYMENT_STATUS to the manager's
            // storeAndRefresh.
            manager.storeAndRefresh(BillingConstants.PAYMENT_STATUS[3]);
        }
    }

    @Override
    public void onFailure(Call<BillingManager.ValidationResponse> call, Throwable t) {
        // A call that fails without any HTTP answer, such as one with no connection, leaves the
        // stored payment status untouched.
        App.getLockedPrefs().edit().putBoolean("pref_show_verification_error", true).apply();
    }
}
