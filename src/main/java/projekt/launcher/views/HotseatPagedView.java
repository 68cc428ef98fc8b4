/*
 * Horizontally paged container for the hotseat, where each child is a CellLayout. A long press
 * opens the launcher's default options popup at the last touch point, but only in NORMAL state
 * with no workspace lock dialog. Scrolling updates the page indicator, and touches scroll pages
 * only when there are several pages, no folder is under the touch and the launcher state allows
 * it. moveToDefaultScreen snaps to the page held in the static defaultScreen.
 */
package projekt.launcher.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherState;
import com.android.launcher3.PagedView;
import com.android.launcher3.views.OptionsPopupView;

import app.fingerprint.PageIndicator;

/**
 * Paged view for the hotseat.
 */
public class HotseatPagedView extends PagedView<PageIndicator> {

    /**
     * Static, so every instance shares one default page index; 0 is the first page.
     */
    public static int defaultScreen = 0;

    public final Launcher launcher;

    public HotseatPagedView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        launcher = Launcher.getLauncher(context);

        // Add options menu to the hotseat paged view
        setOnLongClickListener(v ->
        {
            boolean handled = false;
            // Options show only when the lock dialog neither can show nor is showing and the
            // launcher is in NORMAL state; otherwise the long press is returned unhandled.
            final boolean workspaceLocked = launcher.canWorkspaceLockedDialogShow();
            final boolean workspaceLockedDialogShowing = launcher.isWorkspaceLockedDialogShowing();

            if (!(workspaceLocked || workspaceLockedDialogShowing)
                    && launcher.isInState(LauncherState.NORMAL)) {
                launcher.getWorkspace().performHapticFeedback(HapticFeedbackConstants
                        .LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                // Log the long click without target to specify trigger location
                launcher.getUserEventDispatcher().logActionOnContainer(1, 0, 2,
                        getCurrentPage());

                PointF touchXY = launcher.getDragLayer().getLastTouchPoint();
                OptionsPopupView.showDefaultOptions(launcher, touchXY.x, touchXY.y);
                handled = true;
            }
            return handled;
        });

    }

    @Override
    public CellLayout getPageAt(int index) {
        return (CellLayout) getChildAt(index);
    }

    @Override
    public PageIndicator getPageIndicator() {
        // With no indicator attached, a new PageIndicator is returned on each call and is not
        // stored.
        return mPageIndicator == null ? new PageIndicator(getContext()) : mPageIndicator;
    }

    /**
     * Move to the default screen.
     */
    public void moveToDefaultScreen() {
        int target = defaultScreen;
        // Snapping is skipped when the target is already the page being shown or scrolled to, but
        // focus is still requested on that page.
        if (getNextPage() != target) {
            snapToPage(target);
        }
        View defaultView = getChildAt(target);
        if (defaultView != null) {
            defaultView.requestFocus();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The indicator is left unchanged when there is none or when the device uses the vertical
        // bar layout.
        if (mPageIndicator == null || launcher.getDeviceProfile().isVerticalBarLayout()) {
            return;
        }

        mPageIndicator.setCurrentContainer(getPageCount(), PageIndicator.ContainerType.HOTSEAT);
        mPageIndicator.setScroll(getScrollX(), computeMaxScrollX());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean noFolderOpen = !launcher.getDragLayer().isOverFolder(ev);
        boolean hasMultipleScreens = getPageCount() > 1;

        // Only scroll in NORMAL state, or in OVERVIEW when the apps view header has no visible content.
        boolean noConflictingLauncherState = launcher.isInState(LauncherState.NORMAL) || launcher.isInState(LauncherState.OVERVIEW)
                && !launcher.getAppsView().getFloatingHeaderView().hasVisibleContent();

        // && binds tighter than ||, so the state rule means NORMAL, or OVERVIEW with no visible
        // header content. super.onTouchEvent runs last and only when every check passes, so
        // otherwise the event is neither scrolled nor consumed.
        return noFolderOpen && hasMultipleScreens && noConflictingLauncherState
                && super.onTouchEvent(ev);
    }
}
