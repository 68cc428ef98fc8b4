package projekt.launcher;

import android.content.Intent;
import android.os.Bundle;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.google.android.libraries.gsa.launcherclient.LauncherClient;

import projekt.launcher.activities.IntroActivity;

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
    private boolean mRefreshPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState.getInstance(this).mLauncher = this;
        mLauncherClient = new LauncherClient(this);

        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        mHotseat.getLayoutParams().height = mDeviceProfile.hotseatBarSizePx;

        pendingFragmentLoad = true;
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
            mRefreshPending = false;
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        LauncherAppState app = LauncherAppState.INSTANCE;
        if (app != null && app.mLauncher == this) {
            app.mLauncher = null;
        }
        super.onDestroy();
    }

    public LauncherClient getLauncherClient() {
        return mLauncherClient;
    }

    /**
     * Rebuilds the home screen so changed settings and the Plus state apply. While the settings
     * are open or the home screen is hidden, this waits until it is shown again.
     */
    public void refresh() {
        if (settingsOpen || !isStarted()) {
            mRefreshPending = true;
        } else {
            recreate();
        }
    }
}
