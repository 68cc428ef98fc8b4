/*
 * Bottom sheet for editing one launcher item: an app or shortcut through populateAndShow, or a
 * folder through populateFolder. Each populate method fills the same views (icon, title, package
 * name, reset and hide rows) and wires listeners that save edits at once. Titles go to the
 * shortcut row, the icon cache database or the model writer, and the hidden flag goes to
 * CustomAppFilter. Tapping the icon opens an icon-pack picker, which is kept in popupWindow. Edits
 * set iconChanged, and handleClose later dismisses any open picker and clears the icon cache once
 * for the whole session, while resetCustomization restores an item's original label and icon and
 * removes its stored overrides.
 */
package projekt.launcher.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.AppInfo;
import com.android.launcher3.FolderInfo;
import com.android.launcher3.IconCache;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.Utilities;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.folder.FolderIcon;
import com.android.launcher3.util.UiThreadHelper;
import com.android.launcher3.widget.WidgetsBottomSheet;

import app.fingerprint.BitmapUtils;
import app.fingerprint.IconLoadTask;
import app.fingerprint.ResetClickListener;

import projekt.launcher.R;
import projekt.launcher.utils.CustomAppFilter;

/**
 * Edit Sheet
 */
public class EditBottomSheet extends WidgetsBottomSheet {

    /**
     * Holds the popupView and displays items.
     */
    public ListPopupWindow popupWindow;

    /**
     * Check if we need to clear cache.
     */
    public boolean iconChanged;

    /**
     * Creates the sheet.
     *
     * @param context The context of the view.
     * @param attrs   The view attrs.
     */
    public EditBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the sheet.
     *
     * @param context      The context of the view.
     * @param attrs        The view attrs.
     * @param defStyleAttr The default style attr.
     */
    public EditBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static accessor so code holding only the sheet can reach its launcher; the folder title
     * watcher below uses it.
     */
    public static Launcher getLauncher(EditBottomSheet sheet) {
        return sheet.mLauncher;
    }

    /**
     * Overridden with no body, so widget binding callbacks change nothing in this sheet.
     */
    @Override
    public void onWidgetsBound() {
        // do nothing
    }

    @Override
    public void handleClose(boolean animate) {
        // The parent's close runs first; then any icon picker left open is dismissed and nulled so
        // a later close does not dismiss it again.
        super.handleClose(animate);
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // The icon cache is cleared only when an edit set iconChanged, and the flag is reset so
        // the next session starts unset.
        if (iconChanged) {
            BitmapUtils.clearIconCache();
            iconChanged = false;
        }
    }

    @Override
    public void populateAndShow(final ItemInfo item) {
        super.populateAndShow(item);

        // Check if it's a shortcut or a deep shortcut.
        final boolean isDeepShortcut = Utilities.isDeepShortcut(item);
        // Drawer folders are ShortcutInfo too, but they count as apps here: they take the
        // icon-cache title path and keep a visible hide row.
        final boolean isShortcut = item instanceof ShortcutInfo && !((ShortcutInfo) item).isDrawerFolder;
        // Resolves the item's launch intent to an activity for this user; its cache entry tells
        // whether a custom icon is stored.
        final LauncherActivityInfo info = LauncherAppsCompat.getInstance(getContext()).resolveActivity(item.getIntent(), item.user);
        final BitmapUtils iconsHandler = LauncherAppState.getInstance(getContext()).getIconsHandler();
        final IconCache iconCache = LauncherAppState.getInstance(getContext()).mIconCache;
        final IconCache.CacheEntry cacheEntry = iconCache.getCacheEntry(info);
        final boolean hasCustomIconEntry = cacheEntry != null && cacheEntry.hasCustomIcon;
        // True only when an icon pack is active and the cache holds no custom icon; in
        // resetCustomization a true value keeps the shown drawable instead of the pack icon.
        final boolean showReset = iconsHandler.hasIconPack() && !hasCustomIconEntry;

        final ImageView icon = findViewById(R.id.app_icon);
        final EditText title = findViewById(R.id.title);
        final TextView pkgName = findViewById(R.id.packageName);
        final View reset = findViewById(R.id.reset);
        final View hide = findViewById(R.id.hide);

        // Populate icon.
        icon.setOnClickListener(v -> {

            // Extract component name.
            ComponentName componentName = item instanceof AppInfo ? ((AppInfo) item).componentName
                    : item instanceof ShortcutInfo ? ((ShortcutInfo) item).intent.getComponent() : null;
            // Check component.
            if (componentName != null) {
                // The picker is built for the tapped ImageView, and a null result is reported with
                // the missing-icon-pack toast. Items that are neither AppInfo nor ShortcutInfo
                // have no component, so a tap on them does nothing.
                popupWindow = iconsHandler.showIconPicker(this, ((ImageView) v), item, componentName, isShortcut);
                if (popupWindow != null) {
                    popupWindow.show();
                } else {
                    Toast.makeText(mLauncher, mLauncher.getString(R.string.icon_pack_missing), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Populate reset button.
        reset.setOnClickListener(new ResetClickListener(this, isShortcut, item, iconsHandler, title, isDeepShortcut, info, icon, showReset, iconCache));

        // Set shortcut title.
        title.setText(item.title);
        // The listener is added after setText, so filling in the current title does not write it
        // back. Each edit is saved at once: shortcuts store the text as their title alias, and
        // other items send the current icon and title to the icon cache database.
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String itemTitle = s.toString();
                if (isShortcut) {
                    ShortcutInfo shortcut = (ShortcutInfo) item;
                    shortcut.title = itemTitle;
                    shortcut.updateDatabase(itemTitle, "titleAlias");
                } else {
                    iconCache.addCustomInfoToDataBase(2, 1, icon.getDrawable(), item, title.getText().toString(), "", "");
                }
                // Marks the session so that handleClose clears the icon cache once.
                iconChanged = true;
            }
        });

        // Set hidden switch.
        Switch hideSwitch = hide.findViewById(R.id.switchWidget);
        ComponentName componentName = item.getTargetComponent();
        // The switch is set from the hidden-apps set, keyed by the flattened component string,
        // before its change listener is attached, so this initial state is not written back.
        hideSwitch.setChecked(CustomAppFilter.getHiddenApps().contains(componentName.flattenToString()));
        // Tapping anywhere on the hide row toggles the switch, which then runs the listener below.
        hide.setOnClickListener(v -> hideSwitch.toggle());

        hideSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Change hidden apps set.
            CustomAppFilter.setAppHidden(Launcher.getLauncher(getContext()), item.getTargetComponent().flattenToString(), hideSwitch.isChecked());
        });

        // Hide if a shortcut.
        hide.setVisibility(isShortcut ? GONE : VISIBLE);

        // Set pkg name.
        pkgName.setText(item.getTargetComponent().getPackageName());

        // Set pkg icon.
        final View loader = findViewById(R.id.loading);
        // Starts an asynchronous icon load for this item and passes it the icon view, the loading
        // indicator and the reset button.
        new IconLoadTask(mLauncher, icon, loader, reset, item).execute();
    }

    /**
     * Reuses the parent's populate step with the folder and then repurposes the same views: the
     * package name and hide rows are hidden, and title edits go to the model database.
     */
    public void populateFolder(final FolderInfo folderInfo, FolderIcon folderIcon) {
        super.populateAndShow(folderInfo);

        final ImageView icon = findViewById(R.id.app_icon);
        final EditText title = findViewById(R.id.title);
        final TextView pkgName = findViewById(R.id.packageName);
        final View reset = findViewById(R.id.reset);
        final View hide = findViewById(R.id.hide);
        final BitmapUtils iconsHandler = LauncherAppState.getInstance(getContext()).getIconsHandler();

        // Use the stored folder icon, or take a screenshot of the folder icon without its name.
        if (folderInfo.folderIcon != null) {
            icon.setImageBitmap(folderInfo.folderIcon);
        } else {
            // A stored custom bitmap is shown when there is one. Otherwise the live folder icon is
            // captured with its name hidden and the screenshot flag set, then both are restored,
            // using the saved visibility rather than forcing VISIBLE.
            int folderNameVisibility = folderIcon.mFolderName.getVisibility();
            folderIcon.mFolderName.setVisibility(GONE);
            folderIcon.setTakingScreenshot(true);
            icon.setImageBitmap(UiThreadHelper.getViewBitmap(folderIcon));
            folderIcon.mFolderName.setVisibility(folderNameVisibility);
            folderIcon.setTakingScreenshot(false);
        }

        // Unused
        pkgName.setVisibility(GONE);
        hide.setVisibility(GONE);

        // Set icon
        icon.setOnClickListener(v -> {
            // Folders have no launch component, so the picker gets a ComponentName built from the
            // "folder" package and an empty class name, with shortcut handling off.
            ComponentName fakeComponent = new ComponentName("folder", "");

            popupWindow = iconsHandler.showIconPicker(this, ((ImageView) v), folderInfo, fakeComponent, false);

            if (popupWindow != null) {
                popupWindow.show();
            } else {
                Toast.makeText(mLauncher, mLauncher.getString(R.string.icon_pack_missing),
                        Toast.LENGTH_SHORT).show();
            }
        });

        // Set title
        title.setText(folderInfo.title);
        // Each edit updates the folder title and writes the folder through the launcher's model
        // writer; unlike the app path, this does not set iconChanged.
        title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String itemTitle = s.toString();
                folderInfo.setTitle(itemTitle);
                getLauncher(EditBottomSheet.this).getModelWriter().updateItemInDatabase(folderInfo);
            }
        });

        // Reset drops the stored bitmap, writes the folder to the database, and shows a fresh
        // capture of the live folder icon, taken the same way as above.
        reset.setOnClickListener(v -> {
            // Remove bitmap from folder info.
            folderInfo.folderIcon = null;

            // Update database.
            LauncherAppState.INSTANCE.mLauncher.getModelWriter().modifyItemInDatabase(folderInfo, null);

            int folderNameVisibility = folderIcon.mFolderName.getVisibility();
            folderIcon.mFolderName.setVisibility(GONE);
            folderIcon.setTakingScreenshot(true);
            icon.setImageBitmap(UiThreadHelper.getViewBitmap(folderIcon));
            folderIcon.mFolderName.setVisibility(folderNameVisibility);
            folderIcon.setTakingScreenshot(false);

            iconChanged = true;
        });
    }

    /**
     * Reset / Restore shortcut or app;
     *
     * @param isShortcut             Check if it's a shortcut.
     * @param item                   The ItemInfo being passed.
     * @param iconsHandler           The Icon Handler.
     * @param editText               The Title's EditText.
     * @param isDeepShortcut         Check if it's a deep shortcut.
     * @param info                   The Activity Info passed as parameter.
     * @param imageView              The Icon imageview.
     * @param showReset              Keep the current icon instead of the icon pack's one.
     * @param iconCache              The Icon Cache to handle fallback icon and custom label.
     * @param reset                  The reset button.
     */
    public void resetCustomization(boolean isShortcut, ItemInfo item,
                            BitmapUtils iconsHandler, EditText editText, boolean isDeepShortcut,
                            LauncherActivityInfo info, ImageView imageView, boolean showReset, IconCache iconCache, View reset) {
        // Null for apps and drawer folders; each use below is guarded by isShortcut or a null
        // check.
        final ShortcutInfo shortcutInfo = isShortcut ? (ShortcutInfo) item : null;

        final Bitmap bmp;
        if (isShortcut) {
            bmp = shortcutInfo.originalIcon;
        } else {
            bmp = null;
        }

        // The pack drawable for the target component is looked up for every item, but only
        // non-shortcuts use it.
        Drawable packIcon = iconsHandler.loadIconDrawable(iconsHandler.lookupIconEntry(item.getTargetComponent()));

        final CharSequence label;
        // Deep shortcuts get back their originalTitle; apps and plain shortcuts take the resolved
        // activity's label, so info must be non-null on that path.
        if (shortcutInfo != null && isDeepShortcut) {
            label = shortcutInfo.originalTitle;
        } else {
            label = info.getLabel();
        }

        // Setting the text runs any TextWatcher on editText, such as the one from populateAndShow,
        // before the stored title is cleared below.
        editText.setText(label);

        if (isShortcut) {
            imageView.setImageBitmap(bmp);
        } else {
            // When showReset is true the current drawable stays; otherwise the icon pack's
            // drawable is shown.
            imageView.setImageDrawable(showReset ? imageView.getDrawable() : packIcon);
        }

        // Shortcuts get an empty title alias, and their icon name and icon pack fields are nulled
        // in memory and in the database before setIcon is called with null. Other items write the
        // pack icon with null label fields to the icon cache database.
        if (isShortcut) {
            shortcutInfo.title = "";
            shortcutInfo.updateDatabase("", "titleAlias");
            shortcutInfo.iconName = null;
            shortcutInfo.iconPackPackageName = null;
            shortcutInfo.updateDatabase(null, "iconName");
            shortcutInfo.updateDatabase(null, "iconPackName");
            shortcutInfo.setIcon(getContext(), null);
        } else {
            iconCache.addCustomInfoToDataBase(3, 3, packIcon, item, null, null, null);
        }
        // Set on both paths so that closing the sheet clears the icon cache.
        iconChanged = true;
    }
}
