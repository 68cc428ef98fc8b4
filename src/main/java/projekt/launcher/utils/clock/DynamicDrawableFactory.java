/*
 * Builds launcher icons that can change at runtime: a live clock for the clock component and icons
 * assembled by DynamicIconBuilder from icon-pack entries. newIcon resolves the item's activity and
 * checks the icon cache for a custom icon. It then tries the clock icon, then createDynamicIcon,
 * and otherwise falls back to the default DrawableFactory icon. A custom icon on the cache entry
 * disables both dynamic kinds.
 */
package projekt.launcher.utils.clock;

import static com.android.launcher3.LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Process;

import com.android.launcher3.AppInfo;
import com.android.launcher3.FastBitmapDrawable;
import com.android.launcher3.IconCache;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.ItemInfoWithIcon;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherSettings;
import com.android.launcher3.Utilities;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.graphics.DrawableFactory;
import com.android.launcher3.graphics.LauncherIcons;

import app.fingerprint.DynamicIconBuilder;
import app.fingerprint.BitmapUtils;
import app.fingerprint.DynamicClockDrawable;
import app.fingerprint.DynamicIconProvider;

import java.util.Map;

public class DynamicDrawableFactory extends DrawableFactory {
    public final DynamicIconBuilder iconBuilder;
    public final DynamicIconProvider iconProvider;
    public final Context context;

    public DynamicDrawableFactory(Context context) {
        iconBuilder = new DynamicIconBuilder(context);
        iconProvider = new DynamicIconProvider(context);
        this.context = context;
    }

    /**
     * Returns a dynamic icon for the item where one applies, otherwise the default icon.
     */
    @Override
    public FastBitmapDrawable newIcon(ItemInfoWithIcon info) {
        if (info == null || info.getIntent() == null)
            return super.newIcon(info);
        final BitmapUtils handler = LauncherAppState.getInstance(context).getIconsHandler();
        final Bitmap original = info.iconBitmap;
        // The intent is resolved to an activity for the item's user, and that activity's cache
        // entry tells whether an icon-pack icon was chosen for it.
        final IconCache.CacheEntry cacheEntry = LauncherAppState.getInstance(context).mIconCache.getCacheEntry(
                LauncherAppsCompat.getInstance(context).resolveActivity(info.getIntent(), info.user));
        // A custom icon counts only when the flag is set and both the icon name and the icon pack
        // package name are present.
        final boolean hasCustomIcon = cacheEntry != null && cacheEntry.hasCustomIcon &&
                cacheEntry.customIconName != null && cacheEntry.customIconPackPackageName != null;

        if (info instanceof AppInfo) {
            // The clock icon is built only for the clock component of the current user, on Oreo or
            // later, with adaptive icons supported and no custom icon.
            if (!hasCustomIcon && handler.isAdaptiveIconSupported() && Utilities.ATLEAST_OREO &&
                    info.itemType == ITEM_TYPE_APPLICATION && DynamicIconProvider.clockComponent.equals(info.getTargetComponent()) &&
                    info.user.equals(Process.myUserHandle()))
                return iconProvider.createClockIcon(original);
            // App-list items pass no cache entry; a null result falls back to the default icon.
            final FastBitmapDrawable newIcon = createDynamicIcon(info, hasCustomIcon, handler, null, original);
            return newIcon != null ? newIcon : super.newIcon(info);
        } else {
            // Items other than AppInfo that get no dynamic icon continue to the clock check below.
            final FastBitmapDrawable newIcon = createDynamicIcon(info, hasCustomIcon, handler, cacheEntry, original);
            if (newIcon != null)
                return newIcon;
        }

        // Same clock conditions as the app-list branch; failing any one of them gives the default
        // icon.
        if (hasCustomIcon || !handler.isAdaptiveIconSupported() || !Utilities.ATLEAST_OREO ||
                info.itemType != ITEM_TYPE_APPLICATION || !DynamicIconProvider.clockComponent.equals(info.getTargetComponent()) ||
                !info.user.equals(Process.myUserHandle()))
            return super.newIcon(info);
        final DynamicClockDrawable clockIcon = iconProvider.createClockIcon(original);
        // With the mask flag, the live clock is rendered into a bitmap and given the folder mask,
        // with the desktop flag true only for the desktop container, so the result is a static
        // FastBitmapDrawable.
        if (info.showMaskIcon) {
            // try-with-resources closes the LauncherIcons instance once the bitmap is built.
            try (LauncherIcons li = LauncherIcons.obtain(context)) {
                Bitmap iconBitmap = li.createIconBitmap(clockIcon);
                iconBitmap = li.createFolderMaskIcon(iconBitmap, info.container == LauncherSettings.Favorites.CONTAINER_DESKTOP, true);
                return new FastBitmapDrawable(iconBitmap, 0);
            }
        }
        return clockIcon;
    }

    /**
     * Returns null when no dynamic icon applies: before Oreo, for non-application items, for other
     * users, when a custom icon is set or when the component has no entry.
     */
    public final FastBitmapDrawable createDynamicIcon(ItemInfo info, boolean hasCustomIcon,
                                                      BitmapUtils iconHandler, IconCache.CacheEntry cacheEntry,
                                                      Bitmap original) {
        if (Utilities.ATLEAST_OREO && info.itemType == ITEM_TYPE_APPLICATION && info.user.equals(Process.myUserHandle())) {
            if (hasCustomIcon) return null;
            final Map<String, String> calendarComponents = iconHandler.iconNames;
            final Map<String, DynamicIconBuilder.IconEntry> calendars = iconHandler.iconMap;
            final ComponentName component = info.getTargetComponent();
            if (component != null) {
                // iconNames is keyed by ComponentName.toString(), the
                // "ComponentInfo{package/class}" form, and maps to the key looked up in iconMap.
                final String pkg = calendarComponents.get(component.toString());
                if (calendars.containsKey(pkg)) {
                    final Drawable icon = iconHandler.getIconPackDrawable(null, pkg);
                    // The icon pack's drawable for that key and its IconEntry are combined with
                    // the item's current bitmap.
                    return iconBuilder.build(original, icon, calendars.get(pkg));
                }
            }
        }
        return null;
    }
}
