/*
 * Supplies the app-info entry for the launcher's shortcut menu: the icon and label go to the
 * superclass, and a tap closes any open floating views, then shows a bottom sheet about the item.
 */
package app.fingerprint;

import android.view.View;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.BaseDraggingActivity;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.popup.SystemShortcut;

import projekt.launcher.R;
import projekt.launcher.views.AppInfoBottomSheet;

public class AppInfoShortcut extends SystemShortcut {
    public AppInfoShortcut() {
        super(R.drawable.ic_info_no_shadow, R.string.app_info);
    }

    @Override
    public View.OnClickListener getOnClickListener(BaseDraggingActivity activity, ItemInfo itemInfo) {
        // The cast requires the activity to be a Launcher; any other activity type throws
        // ClassCastException.
        Launcher launcher = (Launcher) activity;
        // Items with no target component get a null listener, so no click handler is built for
        // them.
        return itemInfo.getTargetComponent() == null
                ? null
                : (view) -> {
                    AbstractFloatingView.closeAllOpenViews(launcher, true);
                    // Inflated with the drag layer as parent for layout params but not attached;
                    // populateAndShow then fills it from the item.
                    AppInfoBottomSheet bottomSheet = (AppInfoBottomSheet) launcher.getLayoutInflater().inflate(
                            R.layout.app_info_bottom_sheet, launcher.getDragLayer(), false);
                    bottomSheet.populateAndShow(itemInfo);
                };
    }
}
