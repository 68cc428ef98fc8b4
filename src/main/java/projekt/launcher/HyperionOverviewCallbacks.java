/*
 * Extends the quick-step close-all-windows step to also close the launcher's overlay. The close
 * argument depends on whether the launcher is started and not forced invisible. A missing
 * launcher, client or overlay ends the call quietly, and so does a remote failure.
 */
package projekt.launcher;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.Keep;

import com.android.launcher3.LauncherAppState;
import com.android.quickstep.OverviewCallbacks;
import com.google.android.libraries.gsa.launcherclient.LauncherClient;

public class HyperionOverviewCallbacks extends OverviewCallbacks {
    @Keep
    public HyperionOverviewCallbacks(Context context) {
    }

    @Override
    public void closeAllWindows() {
        super.closeAllWindows();
        // A null callback means no launcher is bound to the model; a non-null one is assumed to be
        // a ProjektLauncher.
        ProjektLauncher launcher = (ProjektLauncher) LauncherAppState.INSTANCE.mModel.getCallback();
        if (launcher == null) {
            return;
        }
        LauncherClient client = launcher.getLauncherClient();
        if (client == null) {
            return;
        }
        // The started and visible case passes 0x259 and returns, any other case passes 0, and a
        // RemoteException from either call is swallowed.
        try {
            if (launcher.isStarted() && !launcher.isForceInvisible()) {
                if (client.mOverlay != null) {
                    client.mOverlay.closeOverlay(0x259);
                    return;
                }
                return;
            }
            if (client.mOverlay != null) {
                client.mOverlay.closeOverlay(0);
            }
        } catch (RemoteException e) {
        }
    }
}
