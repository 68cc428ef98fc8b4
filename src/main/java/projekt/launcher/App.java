/*
 * Sets up process-wide state at startup and exposes it through static accessors that read a weak
 * reference to the application. The constructor stores that reference, so the accessors work
 * before onCreate runs. onCreate then connects billing and restores purchases when the response is
 * zero. It also starts a frontend bridge whose connect and disconnect events fan out to registered
 * listeners, registers package and connectivity receivers, picks the default night mode from the
 * stored theme and may install a crash handler. The preference fields are filled lazily if read
 * before onCreate assigns them.
 */
package projekt.launcher;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;

import app.fingerprint.BillingListener;
import fingerprint.CrashHandler;
import app.fingerprint.BillingManager;
import fingerprint.ConnectivityReceiver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ninja.sesame.lib.bridge.v1.SesameFrontend;
import ninja.sesame.lib.bridge.v1.SesameInitOnComplete;

import projekt.launcher.providers.LauncherKeyService;
import projekt.launcher.utils.services.ProjektAccessibilityService;

public class App extends Application {

    /**
     * Set in the constructor so static helpers can reach the application without a context
     * argument; being weak, the static field does not itself keep the instance alive.
     */
    public static WeakReference<App> instance;

    /**
     * Set to true by checkProStatus when the pro app is absent and there is no network; while
     * true, checkProStatus skips restarting the key service.
     */
    public static boolean offline;

    public SharedPreferences prefs, lockedPrefs;

    public static final Map<String, Boolean> unlockedApps = new HashMap<>();

    public static final Set<CountDownTimer> timers = new HashSet<>();
    /**
     * Subscribers to the bridge's connect and disconnect events; onCreate clears it before
     * initialising the bridge.
     */
    public static final Set<SesameInitOnComplete> connectListeners = new HashSet<>();

    public ProjektAccessibilityService accessibilityService;

    /**
     * The starting value acts as the unset state: checkProStatus restarts the key service only
     * after onStateChanged has stored a different number.
     */
    public int unsetMarker = 57895187;

    public App() {
        instance = new WeakReference<>(this);
    }

    public BillingManager manager;

    /**
     * An empty reference gives a NullPointerException here, not null.
     */
    public static BillingManager getManager() {
        return instance.get().manager;
    }

    /**
     * Does nothing if there is no app state or no launcher attached; the cast assumes the attached
     * launcher is a ProjektLauncher.
     */
    public static void refreshLauncher() {
        if (LauncherAppState.INSTANCE != null) {
            Launcher launcher = LauncherAppState.INSTANCE.mLauncher;
            if (launcher != null) {
                ((ProjektLauncher) launcher).refresh();
            }
        }
    }

    /**
     * Restarts the launcher only when the broadcast's package is one of three listed names; every
     * other package is ignored.
     */
    public final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("ApplySharedPref")
        public void onReceive(Context context, Intent intent) {
            Uri packageData = intent.getData();
            if (packageData != null) {
                // For a package: URI the scheme-specific part is the bare package name.
                String pkg = packageData.getSchemeSpecificPart();
                if ("projekt.hyperion.dock".equals(pkg)
                        || "projekt.launcher.launcherkey".equals(pkg) || "ninja.sesame.app.edge".equals(pkg)) {
                    Utilities.restartLauncher();
                }
            }
        }
    };

    @Nullable
    public static Context getContext() {
        try {
            if (instance.get() == null) {
                // The explicit throw sends an empty reference into the same catch as an
                // uninitialised static field, so both cases return null.
                throw new NullPointerException("Invalid state for launcher application class");
            }
            return instance.get().getApplicationContext();
        } catch (NullPointerException e) {
            return null;
        }
    }

    public static SharedPreferences getSuperPrefs() {
        return Utilities.getSuperPrefs(instance.get());
    }

    /**
     * Loads the main preferences once and caches them on the instance; unlike getContext, an empty
     * reference throws.
     */
    public static SharedPreferences getPrefs() {
        App application = instance.get();

        if (application.prefs == null) {
            application.prefs = Utilities.getPrefs(application);
        }

        return application.prefs;
    }

    public static App getInstance() {
        return instance.get();
    }

    /**
     * Uses the same lazy caching as getPrefs. On any NullPointerException it falls back to the
     * launcher app state's context and does not cache that result.
     */
    public static SharedPreferences getLockedPrefs() {
        try {
                if (instance.get() == null) {
                    throw new NullPointerException("Invalid state for launcher application class");
                }
                if (instance.get().lockedPrefs == null) {
                    instance.get().lockedPrefs = Utilities.getLockedPrefs(instance.get());
                }
                return instance.get().lockedPrefs;
            } catch (NullPointerException e) {
                return Utilities.getLockedPrefs(LauncherAppState.INSTANCE.mContext);

            }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        manager = new BillingManager(this);

        manager.startConnection(new BillingListener() {
            @Override
            public void onDisconnected() {

            }

            @Override
            public void onResult(int responseCode) {
                // A response code of 0 is taken as a successful connection, after which purchases
                // are restored.
                if (responseCode == 0) {
                    manager.restorePurchases();
                }
            }
        });

        connectListeners.clear();

        // A single callback forwards each event to every listener currently in connectListeners,
        // so other components subscribe through the set and not through init.
        SesameFrontend.init(this, new SesameInitOnComplete() {
            @Override
            public void onConnect() {
                for (SesameInitOnComplete c : connectListeners) {
                    c.onConnect();
                }
            }

            @Override
            public void onDisconnect() {
                for (SesameInitOnComplete c : connectListeners) {
                    c.onDisconnect();
                }
            }
        });


        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
        filter.addDataScheme("package");

        registerReceiver(packageReceiver, filter);

        registerReceiver(
                new ConnectivityReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Overwrites whatever the static getters may have cached before onCreate.
        prefs = Utilities.getPrefs(instance.get());
        lockedPrefs = Utilities.getLockedPrefs(instance.get());

        // With no stored value the default transparent_theme selects night mode; an unknown value
        // matches no case and leaves the night mode unchanged.
        switch (prefs.getString("pref_launcher_theme", "transparent_theme")) {
            case "black_theme":
            case "dark_theme":
            case "transparent_theme": {
                try {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } catch (Exception e) {
                    Log.e("Launcher-App",
                            "your device is trash, we suggest you buy a new one",
                            e);
                }
                break;
            }
            case "light_theme": {
                try {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } catch (Exception e) {
                    Log.e("Launcher-App",
                            "your device is trash, we suggest you buy a new one",
                            e);
                }
                break;
            }
        }

        // The crash handler is installed only when storage can be written.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        }
    }

    /**
     * If the pro app is absent, it marks offline when there is no network and otherwise refreshes
     * the launcher. If the pro app is present, it restarts the key service once a marker has been
     * set, unless offline is set.
     */
    public void checkProStatus() {
        if (!Utilities.hasProApp(getApplicationContext())) {
            if (!Utilities.isOnline(this)) {
                offline = true;
            } else {
                refreshLauncher();
            }
        } else {
            if (unsetMarker != 57895187 && !offline) {
                try {
                    Context context = App.getInstance();
                    if (context == null) {
                        throw new NullPointerException(
                                "Invalid state for launcher application class");
                    }
                    Intent intent = new Intent(context, LauncherKeyService.class);
                    try {
                        // Stopping first makes the following start a fresh launch; a failure to
                        // stop is ignored.
                        context.stopService(intent);
                    } catch (Exception e) {

                    }
                    // From Oreo on, starting a service from the background must go through
                    // startForegroundService.
                    if (Utilities.ATLEAST_OREO) {
                        context.startForegroundService(intent);
                    } else {
                        context.startService(intent);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stores the marker that checkProStatus compares with the initial value.
     */
    public void onStateChanged(int marker) {
        unsetMarker = marker;
    }

    public int getMarker() {
        return unsetMarker;
    }
}
