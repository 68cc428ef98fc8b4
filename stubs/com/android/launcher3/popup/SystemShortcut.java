// Stand-in for Launcher3's SystemShortcut: an icon-and-label action in an item's long-press popup.
package com.android.launcher3.popup;

import android.view.View;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.BaseDraggingActivity;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.widget.WidgetsBottomSheet;

import java.util.Arrays;
import java.util.List;

import app.fingerprint.AppInfoShortcut;
import projekt.launcher.R;

public abstract class SystemShortcut {
    public final int iconResId;
    public final int labelResId;

    public SystemShortcut(int iconResId, int labelResId) {
        this.iconResId = iconResId;
        this.labelResId = labelResId;
    }

    public abstract View.OnClickListener getOnClickListener(BaseDraggingActivity activity, ItemInfo itemInfo);

    /** The shortcuts an app icon's popup offers: the app info sheet and the edit sheet. */
    public static List<SystemShortcut> getEnabledShortcuts() {
        return Arrays.asList(new AppInfoShortcut(), new Edit());
    }

    /** Opens the edit sheet (rename, hide, icon) for an item with a target app. */
    public static class Edit extends SystemShortcut {
        public Edit() {
            super(R.drawable.ic_edit_no_shadow, R.string.edit_sheet_title);
        }

        @Override
        public View.OnClickListener getOnClickListener(BaseDraggingActivity activity, ItemInfo itemInfo) {
            Launcher launcher = (Launcher) activity;
            return itemInfo.getTargetComponent() == null ? null : view -> {
                AbstractFloatingView.closeAllOpenViews(launcher, true);
                WidgetsBottomSheet sheet = (WidgetsBottomSheet) launcher.getLayoutInflater().inflate(
                        R.layout.edit_bottom_sheet, launcher.getDragLayer(), false);
                sheet.populateAndShow(itemInfo);
            };
        }
    }
}
