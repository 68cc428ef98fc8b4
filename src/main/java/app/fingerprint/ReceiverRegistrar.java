/*
 * Keeps one broadcast receiver for a context. register drops any earlier registration, asks the
 * subclass for an IntentFilter and registers a ReceiverListener for it, and unregister undoes this
 * and clears the field. Subclasses supply the filter, a title resource and the reaction to
 * broadcasts.
 */
package app.fingerprint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public abstract class ReceiverRegistrar {
    public final Context host;
    public BroadcastReceiver receiver;

    public ReceiverRegistrar(Context host) {
        this.host = host;
    }

    public abstract void onBroadcastReceived();

    public void unregister() {
        if (receiver != null) {
            try {
                // Thrown when the receiver is not registered.
                host.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            receiver = null;
        }
    }

    public abstract int getTitleResId();

    public void register() {
        unregister();

        IntentFilter filter = getFilter();
        // A null filter or one without actions leaves nothing registered.
        if (filter == null || (filter.countActions() == 0)) {
            return;
        }

        if (receiver == null) {
            receiver = new ReceiverListener(this);
        }
        host.registerReceiver(receiver, filter);
    }

    public abstract IntentFilter getFilter();
}
