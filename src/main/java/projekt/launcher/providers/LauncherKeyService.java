/*
 * On Android 8 and later it posts a minimal foreground notification, then calls
 * App.refreshLauncher and stops itself, all within one onStartCommand. Binding is not supported.
 */
package projekt.launcher.providers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.launcher3.Utilities;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * Started by {@link App#checkProStatus()} once the key app is installed and a payment status is
 * known: runs in the foreground just long enough to refresh the launcher, then stops.
 */
public class LauncherKeyService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Utilities.ATLEAST_OREO) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            // Creating a channel that already exists does not add a second one, so this can run on
            // every start.
            nm.createNotificationChannel(new NotificationChannel("launcher_key",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            startForeground(1, new Notification.Builder(this, "launcher_key")
                    .setSmallIcon(android.R.drawable.sym_def_app_icon)
                    .setContentTitle(getString(R.string.app_name))
                    .build());
        }
        App.refreshLauncher();
        // stopSelf(startId) stops the service only if no later start request has arrived.
        // START_NOT_STICKY keeps the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
