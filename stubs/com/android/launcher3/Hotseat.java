// Stand-in for Launcher3's Hotseat: the dock area at the bottom (or side) of the home screen.
package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.android.launcher3.graphics.DrawableFactory;
import com.android.launcher3.popup.PopupContainerWithArrow;

import java.util.List;

public class Hotseat extends FrameLayout {
    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        PagedView<?> pages = getPages();
        if (pages != null) {
            pages.initParentViews(this);
        }
    }

    private PagedView<?> getPages() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PagedView) {
                return (PagedView<?>) getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Fills the dock's pages with the model's apps in order: pref_hotseat_columns icons to a
     * page (the grid's dock size by default), pref_hotseat_pages pages (1 by default).
     */
    public void bindApps(List<AppInfo> apps) {
        // Launcher3's Hotseat holds the shortcuts the user put in the dock, bound from the
        // workspace model; this stub instead lays the loaded app list out in order, and apps past
        // columns times pages are not shown.
        PagedView<?> pages = getPages();
        Launcher launcher = Launcher.getLauncher(getContext());
        if (pages == null || launcher == null) {
            return;
        }
        SharedPreferences prefs = Utilities.getPrefs(getContext());
        DeviceProfile dp = launcher.getDeviceProfile();
        int columns = Math.max(1, prefs.getInt("pref_hotseat_columns", dp.inv.numHotseatIconsOriginal));
        int pageCount = Math.max(1, prefs.getInt("pref_hotseat_pages", 1));
        DrawableFactory factory = DrawableFactory.get(getContext());
        pages.removeAllViews();
        for (int p = 0; p < pageCount; p++) {
            CellLayout page = new CellLayout(getContext(), null);
            page.setColumnCount(columns);
            for (int i = p * columns; i < Math.min(apps.size(), (p + 1) * columns); i++) {
                AppInfo app = apps.get(i);
                BubbleTextView icon = new BubbleTextView(getContext(), null);
                Drawable drawable = factory.newIcon(app);
                drawable.setBounds(0, 0, dp.iconSizePx, dp.iconSizePx);
                icon.setCompoundDrawables(null, drawable, null, null);
                icon.setGravity(Gravity.CENTER);
                icon.setContentDescription(app.title);
                icon.setTag(app);
                icon.setOnClickListener(v -> launcher.startActivitySafely(v, app.getIntent()));
                icon.setOnLongClickListener(v -> PopupContainerWithArrow.showForIcon(icon) != null);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                        GridLayout.spec(GridLayout.UNDEFINED, 1f));
                lp.width = 0;
                lp.setGravity(Gravity.FILL);
                page.addView(icon, lp);
            }
            pages.addView(page);
        }
    }
}
