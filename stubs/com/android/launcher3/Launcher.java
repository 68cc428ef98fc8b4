// Stand-in for Launcher3's Launcher: the home activity with its drag layer, workspace, dock, state and model.
package com.android.launcher3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.launcher3.allapps.AllAppsContainerView;
import com.android.launcher3.dragndrop.DragLayer;
import com.android.launcher3.logging.UserEventDispatcher;
import com.android.launcher3.model.ModelWriter;
import com.android.systemui.shared.system.RemoteAnimationTargetCompat;

import java.util.List;

public class Launcher extends BaseDraggingActivity {
    protected DragLayer mDragLayer;
    protected Workspace mWorkspace;
    protected Hotseat mHotseat;
    protected DeviceProfile mDeviceProfile;
    protected LauncherModel mModel;
    private ModelWriter mModelWriter;
    private LauncherAppTransitionManagerImpl mAppTransitionManager;
    private AllAppsContainerView mAppsView;
    private LauncherState mState = LauncherState.NORMAL;
    private final UserEventDispatcher mUserEventDispatcher = new UserEventDispatcher();

    /** The Launcher a view or context belongs to, or null outside one. */
    public static Launcher getLauncher(Context context) {
        Activity activity = Utilities.getActivity(context);
        return activity instanceof Launcher ? (Launcher) activity : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState app = LauncherAppState.getInstance(this);
        mDeviceProfile = new DeviceProfile(this, app.mInvariantDeviceProfile);
        mModel = app.mModel;
        mModel.initialize(this);
        mModelWriter = new ModelWriter(app.mLauncherProvider);
        mAppTransitionManager = LauncherAppTransitionManagerImpl.newInstance(this);
        mModel.startLoader();
    }

    /** Back from an app opened here: the app's window closes into the icon it was opened from. */
    @Override
    protected void onStart() {
        super.onStart();
        if (mForceInvisible) {
            mAppTransitionManager.getClosingWindowAnimators(new RemoteAnimationTargetCompat[0]).start();
            mForceInvisible = false;
        }
    }

    /** Opens an app from its icon v. */
    public boolean startActivitySafely(View v, Intent intent) {
        // On failure this only returns false, whereas Launcher3 also shows a toast saying the app
        // was not found.
        try {
            startActivity(intent, mAppTransitionManager.getActivityLaunchOptions(v));
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            mForceInvisible = false;
            return false;
        }
    }

    /** The model has loaded the apps: the dock shows them. */
    public void bindAllApplications(List<AppInfo> apps) {
        if (mHotseat != null) {
            mHotseat.bindApps(apps);
        }
    }

    public LauncherAppTransitionManagerImpl getAppTransitionManager() {
        return mAppTransitionManager;
    }

    @Override
    public void onBackPressed() {
        // A state other than NORMAL is left before any floating view is closed, whereas Launcher3
        // first lets the topmost open floating view take back, returns to the last state rather
        // than always NORMAL, and closes no floating views when already in NORMAL.
        if (!isInState(LauncherState.NORMAL)) {
            setState(LauncherState.NORMAL);
        } else {
            AbstractFloatingView.closeAllOpenViews(this, true);
        }
    }

    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public Workspace getWorkspace() {
        return mWorkspace;
    }

    public Hotseat getHotseat() {
        return mHotseat;
    }

    public ModelWriter getModelWriter() {
        return mModelWriter;
    }

    public UserEventDispatcher getUserEventDispatcher() {
        return mUserEventDispatcher;
    }

    public AllAppsContainerView getAppsView() {
        // Made on first call, whereas Launcher3 finds this view in its inflated layout during
        // setup.
        if (mAppsView == null) {
            mAppsView = new AllAppsContainerView(this);
        }
        return mAppsView;
    }

    public boolean isInState(LauncherState state) {
        return mState == state;
    }

    public void setState(LauncherState state) {
        mState = state;
    }

    /** The home screen has no lock here, so the locked-workspace dialog never applies. */
    public boolean canWorkspaceLockedDialogShow() {
        return false;
    }

    public boolean isWorkspaceLockedDialogShowing() {
        return false;
    }
}
