/*
 * Binds the overlay service of a fixed package, with the caller's bind flags and a data URI
 * carrying this app's package name; connect() binds only while no bind has succeeded, and both
 * connection callbacks do nothing.
 */
package app.fingerprint;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;

/** Binds the feed overlay service of the Google app with the given bind flags. */
public class ServiceConnectionBase implements ServiceConnection {
    public final Context context;
    public final int flags;
    /**
     * Holds bindService's result; nothing here sets it back to false, so after one successful bind
     * each later connect() returns true without binding again.
     */
    public boolean connected;

    public ServiceConnectionBase(Context context, int flags) {
        this.context = context;
        this.flags = flags;
    }

    public final boolean connect() {
        if (!connected) {
            Intent intent = new Intent("com.android.launcher3.WINDOW_OVERLAY")
                    .setPackage("com.google.android.googlequicksearchbox")
                    .setData(Uri.parse("app://" + context.getPackageName()));
            // bindService returns false when no matching service can be bound, which leaves
            // connected false so the next connect() tries again.
            connected = context.bindService(intent, this, flags);
        }
        return connected;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
