// Stand-in for Launcher3's PopupContainerWithArrow: the long-press popup listing an item's shortcuts next to it.
package com.android.launcher3.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;

import java.util.Collections;
import java.util.List;

public class PopupContainerWithArrow extends AbstractFloatingView {
    private final Launcher mLauncher;

    public PopupContainerWithArrow(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mLauncher = Launcher.getLauncher(context);
        setOrientation(VERTICAL);
    }

    public static PopupContainerWithArrow getOpen(Launcher launcher) {
        ViewGroup dragLayer = launcher.getDragLayer();
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof PopupContainerWithArrow && ((PopupContainerWithArrow) child).isOpen()) {
                return (PopupContainerWithArrow) child;
            }
        }
        return null;
    }

    /** Opens the long-press popup of an app icon (its tag is the item) with the system shortcuts; null if one is open. */
    public static PopupContainerWithArrow showForIcon(BubbleTextView icon) {
        Launcher launcher = Launcher.getLauncher(icon.getContext());
        if (getOpen(launcher) != null || !(icon.getTag() instanceof ItemInfo)) {
            return null;
        }
        PopupContainerWithArrow container = new PopupContainerWithArrow(launcher, null);
        TypedValue background = new TypedValue();
        launcher.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        container.setBackgroundColor(background.data);
        container.populateAndShow(icon, Collections.emptyList(), Collections.emptyList(),
                SystemShortcut.getEnabledShortcuts(), true);
        return container;
    }

    /** Shows one row per system shortcut of the icon's item, next to the icon; shortcut ids and notifications are not listed. */
    public void populateAndShow(View icon, List<?> shortcutIds, List<?> notificationKeys,
                                List<SystemShortcut> systemShortcuts, boolean animate) {
        ItemInfo info = (ItemInfo) icon.getTag();
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        for (SystemShortcut shortcut : systemShortcuts) {
            View.OnClickListener listener = shortcut.getOnClickListener(mLauncher, info);
            if (listener == null) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(shortcut.labelResId);
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(shortcut.iconResId, 0, 0, 0);
            row.setCompoundDrawablePadding(padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                close(false);
                listener.onClick(v);
            });
            addView(row);
        }
        // The animate flag is ignored and no arrow is drawn, so the popup appears at once;
        // Launcher3 animates it open with an arrow pointing at the icon.
        int[] location = new int[2];
        icon.getLocationInWindow(location);
        setX(location[0]);
        // Above the icon, or below it where there is no room above (a dock icon's popup opens upwards).
        measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        setY(location[1] >= getMeasuredHeight() ? location[1] - getMeasuredHeight() : location[1] + icon.getHeight());
        mLauncher.getDragLayer().addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mIsOpen = true;
    }
}
