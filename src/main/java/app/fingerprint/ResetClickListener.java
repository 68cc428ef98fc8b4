/*
 * Captures the item, its title field, icon view, launcher info and icon helpers in final fields.
 * On click it hands them all, with the clicked view, to the sheet's resetCustomization. It keeps
 * no state of its own, so the values used are those passed at construction, not read again at
 * click time.
 */
package app.fingerprint;

import android.content.pm.LauncherActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.launcher3.IconCache;
import com.android.launcher3.ItemInfo;

import projekt.launcher.views.EditBottomSheet;

/**
 * The edit sheet's reset button: puts the item's name and icon back as they were before the user
 * changed them.
 */
public class ResetClickListener implements View.OnClickListener {
    public final EditBottomSheet sheet;
    public final boolean isShortcut;
    public final ItemInfo item;
    public final BitmapUtils iconsHandler;
    public final EditText title;
    public final boolean isDeepShortcut;
    public final LauncherActivityInfo info;
    public final ImageView icon;
    public final boolean showReset;
    public final IconCache iconCache;

    /**
     * The arguments are kept in the same order that resetCustomization takes them, so a change to
     * that method's parameters must be matched here and in onClick.
     */
    public ResetClickListener(EditBottomSheet sheet, boolean isShortcut, ItemInfo item, BitmapUtils iconsHandler,
                              EditText title, boolean isDeepShortcut, LauncherActivityInfo info, ImageView icon,
                              boolean showReset, IconCache iconCache) {
        this.sheet = sheet;
        this.isShortcut = isShortcut;
        this.item = item;
        this.iconsHandler = iconsHandler;
        this.title = title;
        this.isDeepShortcut = isDeepShortcut;
        this.info = info;
        this.icon = icon;
        this.showReset = showReset;
        this.iconCache = iconCache;
    }

    @Override
    public void onClick(View v) {
        sheet.resetCustomization(isShortcut, item, iconsHandler, title, isDeepShortcut, info, icon, showReset, iconCache, v);
    }
}
