package app.fingerprint;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.google.android.libraries.gsa.launcherclient.LauncherClient;
import com.google.android.libraries.launcherclient.ILauncherOverlay;

import java.lang.ref.WeakReference;

/**
 * Binds to the launcher overlay service and pushes the resulting ILauncherOverlay into a weakly
 * held LauncherClient. When the service connects or disconnects, setOverlay updates the client.
 * After a disconnect, the binder reconnects itself if autoConnect is on and asks the client to
 * reconnect.
 */
public class OverlayServiceBinder extends ServiceConnectionBase {
    public static OverlayServiceBinder instance;

    public ILauncherOverlay overlay;
    public WeakReference<LauncherClient> clientRef;
    public boolean autoConnect;


    public OverlayServiceBinder(Context context) {
        // BIND_AUTO_CREATE starts the service when binding, and BIND_WAIVE_PRIORITY keeps the
        // binding from raising the service process's priority.
        super(context, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
    }

    public final LauncherClient getClient() {
        WeakReference<LauncherClient> weakReference = this.clientRef;
        // Returns null when no client has been attached or the client has been garbage collected.
        return weakReference != null ? weakReference.get() : null;
    }


    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        setOverlay(ILauncherOverlay.Stub.asInterface(iBinder));
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        setOverlay(null);
        // The overlay was just cleared, so this reconnects whenever autoConnect is on.
        if (autoConnect && this.overlay == null) {
            connect();
        }
        LauncherClient client = getClient();
        if (client != null) {
            client.reconnect();
        }
    }

    /**
     * Keeps the client's overlay field in step with this binder. A null overlay notifies the
     * client with 0, and a non-null one notifies it only when the window attributes are set.
     */
    public final void setOverlay(ILauncherOverlay iLauncherOverlay) {
        this.overlay = iLauncherOverlay;
        LauncherClient client = getClient();
        if (client != null) {
            client.mOverlay = this.overlay;
            if (client.mOverlay == null) {
                client.notifyStatusChanged(0);
            } else if (client.mWindowAttrs != null) {
                client.applyWindowToken();
            }
        }
    }

    public final void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
        // Turning autoConnect on connects immediately when no overlay is held; turning it off only
        // clears the flag.
        if (this.autoConnect && this.overlay == null) {
            connect();
        }
    }
}
