// Stand-in for Launcher3's Launcher: the home activity with its drag layer, workspace, dock, state and model.
package com.android.launcher3;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.android.launcher3.allapps.AllAppsContainerView;
import com.android.launcher3.dragndrop.DragLayer;
import com.android.launcher3.logging.UserEventDispatcher;
import com.android.launcher3.model.ModelWriter;

public class Launcher extends BaseDraggingActivity {
    protected DragLayer mDragLayer;
    protected Workspace mWorkspace;
    protected Hotseat mHotseat;
    protected DeviceProfile mDeviceProfile;
    protected LauncherModel mModel;
    private ModelWriter mModelWriter;
    private AllAppsContainerView mAppsView;
    private LauncherState mState = LauncherState.NORMAL;
    private final UserEventDispatcher mUserEventDispatcher = new UserEventDispatcher();

    /** The Launcher a view or context belongs to, or null outside one. */
    public static Launcher getLauncher(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Launcher) {
                return (Launcher) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState app = LauncherAppState.getInstance(this);
        mDeviceProfile = new DeviceProfile(this, app.mInvariantDeviceProfile);
        mModel = app.mModel;
        mModel.initialize(this);
        mModelWriter = new ModelWriter(app.mLauncherProvider);
        mModel.startLoader();
    }

    @Override
    public void onBackPressed() {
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
