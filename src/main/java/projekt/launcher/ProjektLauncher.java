/*
 * Extends the base Launcher with startup wiring, an app lock and a deferred rebuild. onCreate
 * publishes this activity in LauncherAppState, where BackupActivity finds it. onDestroy withdraws
 * it only while it is still the published one. refresh and onResume share mRefreshPending: a
 * rebuild asked for while the activity is hidden or settings are open is done on the next resume.
 * startActivitySafely keeps its unlock state in App's shared unlockedApps map and timers list.
 */
package projekt.launcher;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.google.android.libraries.gsa.launcherclient.LauncherClient;

import java.util.Collections;

import common.BiometricsFragment;
import projekt.launcher.activities.IntroActivity;
import projekt.launcher.fragments.layout.InterfaceFragment;

/**
 * The home screen. It registers itself with the launcher state, shows the launcher layout and
 * rebuilds itself when the settings or the Plus state change.
 */
public class ProjektLauncher extends Launcher {

    /** True while the settings screen is in front; SettingsActivity sets and clears it. */
    public static boolean settingsOpen;

    /** Tells SettingsActivity to preload its pages the next time it opens. */
    public static boolean pendingFragmentLoad;

    private LauncherClient mLauncherClient;
    /**
     * Set by refresh when a rebuild must wait; read and cleared in onResume.
     */
    private boolean mRefreshPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity for other screens; onDestroy clears the registration.
        LauncherAppState.getInstance(this).mLauncher = this;
        mLauncherClient = new LauncherClient(this);

        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        // The dock height comes from the device profile, not from the layout file.
        mHotseat.getLayoutParams().height = mDeviceProfile.hotseatBarSizePx;

        // Set on every creation, including the recreate() done by refresh, so the settings pages
        // are preloaded again.
        pendingFragmentLoad = true;
        // Until finishIntro stores KEY_INTRO_FINISHED, every creation opens the intro on top of
        // the home screen.
        if (!App.getPrefs().getBoolean(IntroActivity.KEY_INTRO_FINISHED, false)) {
            startActivity(new Intent(this, IntroActivity.class));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mLauncherClient.onAttachedToWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRefreshPending) {
            // Cleared before recreate() so each pending request leads to one rebuild.
            mRefreshPending = false;
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        LauncherAppState app = LauncherAppState.INSTANCE;
        // Compared with this, so a newer launcher instance that has already registered itself is
        // not cleared.
        if (app != null && app.mLauncher == this) {
            app.mLauncher = null;
        }
        super.onDestroy();
    }

    /**
     * A locked app (fingerprint_lock on, its package in fingerprint_lock_apps) opens only after
     * the biometric prompt. The unlock is kept in App.unlockedApps until a timer in App.timers
     * ends: fingerprint_lock_timeout ms with the "timeout" behaviour, at once with "always".
     */
    @Override
    public boolean startActivitySafely(View v, Intent intent) {
        SharedPreferences prefs = App.getPrefs();
        // Explicit intents name their package through the component; otherwise the intent's own
        // package is used.
        String pkg = intent.getComponent() == null ? intent.getPackage() : intent.getComponent().getPackageName();
        // Only the "timeout" behaviour keeps an unlock. The default, "always", asks on every
        // launch.
        boolean keep = "timeout".equals(prefs.getString("fingerprint_lock_behavior", "always"));
        // Because && binds tighter than ||, the launch goes straight through in three cases: the
        // lock is off, the package is not listed, or the behaviour is "timeout" and the package is
        // still unlocked.
        if (!prefs.getBoolean("fingerprint_lock", false)
                || !prefs.getStringSet(BiometricsFragment.KEY, Collections.emptySet()).contains(pkg)
                || keep && Boolean.TRUE.equals(App.unlockedApps.get(pkg))) {
            return super.startActivitySafely(v, intent);
        }
        InterfaceFragment.authenticateThen(this, R.string.biometric_title_app, R.string.biometric_title_app_subtitle, () -> {
            // The timeout is stored as a string; for example, "30000" keeps the unlock for 30
            // seconds. With "always" the timer lasts 0 ms, so the mark is dropped right away.
            long timeout = keep ? Long.parseLong(prefs.getString("fingerprint_lock_timeout", "0")) : 0;
            // The interval equals the length, so onTick has nothing to do and only onFinish
            // matters.
            CountDownTimer timer = new CountDownTimer(timeout, timeout) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    App.unlockedApps.remove(pkg);
                    App.timers.remove(this);
                }
            };
            // The package is marked unlocked before launching. The timer's onFinish later removes
            // the mark and the timer itself.
            App.unlockedApps.put(pkg, true);
            App.timers.add(timer);
            timer.start();
            super.startActivitySafely(v, intent);
        });
        // Returns false at once, because any launch happens later, from the authentication
        // callback.
        return false;
    }

    public LauncherClient getLauncherClient() {
        return mLauncherClient;
    }

    /**
     * Rebuilds the home screen so changed settings and the Plus state apply. While the settings
     * are open or the home screen is hidden, this waits until it is shown again.
     */
    public void refresh() {
        // Deferred while settings are open or the activity is not started; onResume then performs
        // the rebuild.
        if (settingsOpen || !isStarted()) {
            mRefreshPending = true;
        } else {
            recreate();
        }
    }
}
