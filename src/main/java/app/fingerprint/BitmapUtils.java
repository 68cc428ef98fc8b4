package app.fingerprint;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.android.launcher3.FolderInfo;
import com.android.launcher3.IconCache;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.Utilities;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import projekt.launcher.utils.CustomAppFilter;
import projekt.launcher.views.EditBottomSheet;

/**
 * The icon-pack handler: finds the installed icon packs, reads the chosen pack's appfilter and
 * loads its drawables.
 */
public class BitmapUtils {

    /** Intent actions icon packs declare on an activity. */
    public static final String[] ICON_PACK_ACTIONS = {
            "org.adw.launcher.THEMES",
            "com.gau.go.launcherex.theme",
            "com.novalauncher.THEME",
            "com.teslacoilsw.launcher.THEME",
            "com.anddoes.launcher.THEME",
            "com.fede.launcher.THEME_ICONPACK"
    };
    public static final String PREF_ICON_PACK = "pref_icon_pack";

    /**
     * Shared by all instances and keyed "pack/name". Misses are stored as null, so a drawable that
     * was not found is not searched for again until the cache is cleared.
     */
    private static final Map<String, Drawable> sDrawableCache = new HashMap<>();

    /** An item's icon in the chosen pack; drawableName is null when the pack has none for it. */
    public static final class PackIcon {
        public final ComponentName component;
        public final String drawableName;

        public PackIcon(ComponentName component, String drawableName) {
            this.component = component;
            this.drawableName = drawableName;
        }
    }

    public final Context context;
    /** Package of the chosen icon pack, "" for the apps' own icons. */
    public String iconPack = "";
    /** The pack's appfilter: "ComponentInfo{package/class}" to drawable name. */
    public final Map<String, String> iconNames = new HashMap<>();
    /** The pack's dynamic clocks, by drawable name. */
    public final Map<String, DynamicIconBuilder.IconEntry> iconMap = new HashMap<>();
    /**
     * Resources of the chosen pack. Null whenever no pack is loaded.
     */
    private Resources packResources;

    public BitmapUtils(Context context) {
        // Keeps the application context, so this object does not hold an activity alive. The given
        // context is used only when there is no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        loadIconPack(Utilities.getPrefs(this.context).getString(PREF_ICON_PACK, ""));
    }

    /**
     * Collects one ResolveInfo per icon-pack package. A pack that answers several actions is kept
     * with the ResolveInfo from the first action, in array order, that found it.
     */
    public static List<ResolveInfo> queryIconPacks(PackageManager pm) {
        final List<ResolveInfo> packs = new ArrayList<>();
        final List<String> seen = new ArrayList<>();
        for (String action : ICON_PACK_ACTIONS) {
            for (ResolveInfo info : pm.queryIntentActivities(new Intent(action), 0)) {
                if (!seen.contains(info.activityInfo.packageName)) {
                    seen.add(info.activityInfo.packageName);
                    packs.add(info);
                }
            }
        }
        return packs;
    }

    /** Drops the cached drawables and has the launcher's model reload the apps, so edited labels and icons show. */
    public static synchronized void clearIconCache() {
        // Cleared under the class lock, the same lock getIconPackDrawable uses.
        sDrawableCache.clear();
        // With no app state there is no model to reload, so only the cache is cleared.
        if (LauncherAppState.INSTANCE != null) {
            CustomAppFilter.reloadAllPackages(LauncherAppState.INSTANCE.mContext);
        }
    }

    public static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as it is. Any other drawable is drawn by
        // IconCache.toBitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return IconCache.toBitmap(drawable);
    }

    public String getIconPack() {
        return iconPack;
    }

    public boolean hasIconPack() {
        return !TextUtils.isEmpty(iconPack);
    }

    /** The live clock needs the system's adaptive icons, so an icon pack turns it off. */
    public boolean isAdaptiveIconSupported() {
        return Utilities.ATLEAST_OREO && !hasIconPack();
    }

    /** Re-reads the chosen pack; a pack that is no longer installed falls back to the apps' own icons. */
    public void reload() {
        loadIconPack(iconPack);
    }

    /** Stores and loads the pack; the same pack is loaded again only when forced. */
    public void setIconPack(String packageName, boolean force) {
        // null counts as "", meaning the apps' own icons. For example, setIconPack(null, false)
        // while no pack is chosen returns at once.
        final String pack = packageName == null ? "" : packageName;
        if (!force && pack.equals(iconPack)) {
            return;
        }
        // The stored value is what the next BitmapUtils loads at construction.
        Utilities.getPrefs(context).edit().putString(PREF_ICON_PACK, pack).apply();
        clearIconCache();
        loadIconPack(pack);
    }

    private void loadIconPack(String packageName) {
        // Every field is reset first, so any early return below leaves the no-pack state: empty
        // maps, no resources, and iconPack "".
        iconNames.clear();
        iconMap.clear();
        packResources = null;
        iconPack = "";
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            // A package that is not installed throws here and is treated as no pack.
            packResources = context.getPackageManager().getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // Set before parsing, so a pack whose appfilter cannot be read still counts as chosen, and
        // its drawables can still be fetched by name.
        iconPack = packageName;
        try {
            final XmlPullParser parser;
            // A compiled res/xml appfilter is preferred (getIdentifier gives 0 when there is
            // none). Otherwise assets/appfilter.xml is parsed with a new pull parser. A missing
            // asset throws into the catch below.
            final int id = packResources.getIdentifier("appfilter", "xml", packageName);
            InputStream in = null;
            if (id != 0) {
                parser = packResources.getXml(id);
            } else {
                in = packResources.getAssets().open("appfilter.xml");
                parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(in, "UTF-8");
            }
            // Only start tags are examined. End tags, text and other events are skipped.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                // The drawable attribute is read on every tag, but only item tags use it.
                final String drawable = parser.getAttributeValue(null, "drawable");
                if ("item".equals(parser.getName())) {
                    final String component = parser.getAttributeValue(null, "component");
                    if (component != null && drawable != null) {
                        // A later item for the same component replaces an earlier one.
                        iconNames.put(component, drawable);
                    }
                } else if ("calendar".equals(parser.getName())) {
                    final String component = parser.getAttributeValue(null, "component");
                    final String prefix = parser.getAttributeValue(null, "prefix");
                    if (component != null && prefix != null) {
                        // A calendar tag maps its component to the prefix rather than to a
                        // drawable name. It also records the prefix in iconMap as a
                        // DynamicIconBuilder entry.
                        iconNames.put(component, prefix);
                        iconMap.put(prefix, new DynamicIconBuilder.IconEntry(packageName, prefix));
                    }
                }
            }
            // An asset stream is closed directly, while a resource parser is closed through
            // XmlResourceParser.
            if (in != null) {
                in.close();
            } else {
                ((XmlResourceParser) parser).close();
            }
        } catch (Exception e) {
            // A pack without a readable appfilter keeps the drawables it names by hand.
        }
    }

    /** A drawable of the given pack (null: the chosen one), or null. */
    public Drawable getIconPackDrawable(String packageName, String drawableName) {
        // A null package means the chosen pack. With no pack chosen or no name given, nothing is
        // looked up.
        final String pack = packageName == null ? iconPack : packageName;
        if (TextUtils.isEmpty(pack) || TextUtils.isEmpty(drawableName)) {
            return null;
        }
        // For example, pack "a.b" and name "ic_x" give the key "a.b/ic_x".
        final String key = pack + "/" + drawableName;
        synchronized (BitmapUtils.class) {
            // containsKey is used rather than a null check, so a remembered miss returns null
            // without another resource lookup.
            if (sDrawableCache.containsKey(key)) {
                return sDrawableCache.get(key);
            }
        }
        // The load runs outside the lock, so a slow resource read does not hold up other threads.
        // Two threads may load the same key, and the later put wins.
        Drawable drawable = null;
        try {
            // The chosen pack reuses the Resources loaded in loadIconPack. For any other pack,
            // Resources are fetched for each uncached name.
            final Resources res = pack.equals(iconPack) && packResources != null ? packResources
                    : context.getPackageManager().getResourcesForApplication(pack);
            final int id = res.getIdentifier(drawableName, "drawable", pack);
            // An unknown name gives id 0 and is cached as null.
            if (id != 0) {
                drawable = res.getDrawable(id, null);
            }
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            drawable = null;
        }
        synchronized (BitmapUtils.class) {
            sDrawableCache.put(key, drawable);
        }
        return drawable;
    }

    public PackIcon lookupIconEntry(ComponentName component) {
        // ComponentName.toString has the same "ComponentInfo{package/class}" form as the appfilter
        // keys. A null or unlisted component gives a null drawableName.
        return new PackIcon(component, component == null ? null : iconNames.get(component.toString()));
    }

    /** The pack's icon for the entry, else the activity's own icon. */
    public Drawable loadIconDrawable(PackIcon entry) {
        final Drawable drawable = getIconPackDrawable(null, entry.drawableName);
        // A pack drawable wins. With no pack drawable and no component there is nothing to fall
        // back to, so null comes back.
        if (drawable != null || entry.component == null) {
            return drawable;
        }
        try {
            // Falls back to the activity's own icon. An activity that no longer exists gives null.
            return context.getPackageManager().getActivityIcon(entry.component);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A list of the pack's icons, the one the pack gives this component first; picking one shows it
     * and stores it for the item. Null when no pack is chosen.
     */
    public ListPopupWindow showIconPicker(EditBottomSheet sheet, ImageView iconView, ItemInfo item,
                                          ComponentName component, boolean isShortcut) {
        // With no pack, or an appfilter that listed nothing, there is nothing to pick from.
        if (!hasIconPack() || iconNames.isEmpty()) {
            return null;
        }
        // The TreeSet drops duplicate names, since several components can share a drawable, and
        // sorts them. For example, ic_b, ic_a, ic_b become [ic_a, ic_b].
        final List<String> names = new ArrayList<>(new TreeSet<>(iconNames.values()));
        // Unlike in lookupIconEntry, component must not be null here.
        final String suggested = iconNames.get(component.toString());
        if (suggested != null) {
            // Moves the suggestion to the top. For example, [ic_a, ic_b, ic_c] with suggestion
            // ic_c becomes [ic_c, ic_a, ic_b].
            names.remove(suggested);
            names.add(0, suggested);
        }
        final Context ctx = sheet.getContext();
        // Rows draw their icons at the platform's app icon size.
        final int size = ctx.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        final ListPopupWindow popup = new ListPopupWindow(ctx);
        popup.setAnchorView(iconView);
        popup.setModal(true);
        // The popup takes half the screen's width and half its height.
        popup.setWidth(ctx.getResources().getDisplayMetrics().widthPixels / 2);
        popup.setHeight(ctx.getResources().getDisplayMetrics().heightPixels / 2);
        popup.setAdapter(new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final TextView view = (TextView) super.getView(position, convertView, parent);
                // Each row goes through the shared cache, so scrolling back reuses drawables
                // already loaded.
                final Drawable d = getIconPackDrawable(null, getItem(position));
                if (d != null) {
                    // setCompoundDrawables uses the bounds exactly as set, so they must be set
                    // first. A null drawable clears the row's icon.
                    d.setBounds(0, 0, size, size);
                }
                view.setCompoundDrawables(d, null, null, null);
                view.setCompoundDrawablePadding(size / 4);
                return view;
            }
        });
        popup.setOnItemClickListener((parent, view, position, id) -> {
            // names is the same list the adapter shows, so the position maps straight to the
            // chosen name.
            final String name = names.get(position);
            final Drawable drawable = getIconPackDrawable(null, name);
            // If the drawable cannot be loaded, nothing changes, but the popup still closes.
            if (drawable != null) {
                iconView.setImageDrawable(drawable);
                applyIcon(sheet, item, isShortcut, name, drawable);
            }
            popup.dismiss();
        });
        return popup;
    }

    private void applyIcon(EditBottomSheet sheet, ItemInfo item, boolean isShortcut, String name, Drawable drawable) {
        // The drawable becomes a bitmap once. Folders and shortcuts get the bitmap, while apps get
        // the drawable itself.
        final Bitmap bitmap = toBitmap(drawable);
        if (item instanceof FolderInfo) {
            ((FolderInfo) item).folderIcon = bitmap;
            EditBottomSheet.getLauncher(sheet).getModelWriter().modifyItemInDatabase(item, bitmap);
        } else if (isShortcut) {
            // Shortcuts store the drawable name and the pack, so the icon can be looked up again,
            // and the bitmap is shown at once.
            final ShortcutInfo info = (ShortcutInfo) item;
            info.iconName = name;
            info.iconPackPackageName = iconPack;
            info.updateDatabase(name, "iconName");
            info.updateDatabase(iconPack, "iconPackName");
            info.setIcon(sheet.getContext(), bitmap);
        } else {
            // The icon comes from the pack and the label stays as it is.
            LauncherAppState.getInstance(context).mIconCache.addCustomInfoToDataBase(1, 2, drawable, item,
                    item.title == null ? null : item.title.toString(), name, iconPack);
        }
        // Set after every branch, telling the sheet that an icon was applied.
        sheet.iconChanged = true;
    }
}
