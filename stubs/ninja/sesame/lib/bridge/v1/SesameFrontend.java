// Stand-in for the Sesame bridge library's front end: connects when the Sesame app is installed.
package ninja.sesame.lib.bridge.v1;

import android.content.Context;
import android.content.pm.PackageManager;

public final class SesameFrontend {
    private SesameFrontend() {
    }

    public static void init(Context context, SesameInitOnComplete callback) {
        try {
            context.getPackageManager().getPackageInfo("ninja.sesame.app.edge", 0);
            callback.onConnect();
        } catch (PackageManager.NameNotFoundException e) {
            callback.onDisconnect();
        }
    }
}
