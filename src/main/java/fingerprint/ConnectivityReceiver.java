/*
 * On each connectivity broadcast, asks ConnectivityManager for the active network and marks the
 * app offline unless a network exists and is connected.
 */
package fingerprint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import projekt.launcher.App;

/**
 * Keeps {@link App#offline} in step with the device's connectivity broadcasts.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like having no active network, so offline becomes true.
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        App.offline = network == null || !network.isConnected();
    }
}
