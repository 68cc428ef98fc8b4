// Stands in for Play Billing's connection to the store's billing service.
package app.fingerprint;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BillingServiceConnection implements ServiceConnection {
    private final PlayBillingClient client;
    private final BillingListener listener;

    public BillingServiceConnection(PlayBillingClient client, BillingListener listener, Object unused) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.connectionState = 2;
        // Reports 0 at once, where Play Billing first asks the bound service whether billing is
        // supported.
        listener.onResult(0);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.connectionState = 0;
        listener.onDisconnected();
    }
}
