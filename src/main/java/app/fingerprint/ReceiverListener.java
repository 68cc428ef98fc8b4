/*
 * Forwards every broadcast it receives to the registrar's onBroadcastReceived without looking at
 * the intent or context, so the registrar alone decides what an arrival means.
 */
package app.fingerprint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its registrar that one of the broadcasts it registered for arrived.
 */
public class ReceiverListener extends BroadcastReceiver {
    public final ReceiverRegistrar registrar;

    public ReceiverListener(ReceiverRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        registrar.onBroadcastReceived();
    }
}
