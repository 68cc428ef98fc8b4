/*
 * Runs as an AsyncTask in three steps: onPreExecute on the main thread hides the icon and shows
 * the loader, doInBackground picks a drawable off the main thread, and onPostExecute back on the
 * main thread shows it and restores the views. The task holds its views, so each instance is run
 * once for one sheet.
 */
package app.fingerprint;

import android.content.pm.LauncherActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.android.launcher3.IconCache;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.ItemInfoWithIcon;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.compat.LauncherAppsCompat;

/**
 * Loads the icon a sheet shows for an item off the main thread: the launcher's cached icon of the
 * item's activity (with the user's custom icon), else the item's own bitmap, else the default
 * activity icon. While it loads, the spinner shows in place of the icon and the reset button, when
 * there is one, is disabled.
 */
public class IconLoadTask extends AsyncTask<Void, Void, Drawable> {
    public final Launcher launcher;
    public final ImageView icon;
    public final View loader;
    public final View reset;
    public final ItemInfo item;

    public IconLoadTask(Launcher launcher, ImageView icon, View loader, View reset, ItemInfo item) {
        this.launcher = launcher;
        this.icon = icon;
        this.loader = loader;
        this.reset = reset;
        this.item = item;
    }

    @Override
    protected void onPreExecute() {
        icon.setVisibility(View.INVISIBLE);
        loader.setVisibility(View.VISIBLE);
        if (reset != null) {
            // The reset stays disabled until onPostExecute enables it again, so it can't be
            // pressed while the icon still loads.
            reset.setEnabled(false);
        }
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        // Resolves the item's intent for its user to a launcher activity, whose icon cache entry
        // is looked up next.
        LauncherActivityInfo info = LauncherAppsCompat.getInstance(launcher).resolveActivity(item.getIntent(), item.user);
        IconCache.CacheEntry entry = LauncherAppState.getInstance(launcher).mIconCache.getCacheEntry(info);
        // Fallback order is the cache entry's icon, then iconBitmap when the item carries one,
        // else null; for example, an item with no cache entry that is an ItemInfoWithIcon shows
        // its own bitmap.
        Bitmap bitmap = entry != null ? entry.icon
                : item instanceof ItemInfoWithIcon ? ((ItemInfoWithIcon) item).iconBitmap : null;
        // With no bitmap at all the package manager's default activity icon is used, so
        // onPostExecute always receives a drawable.
        return bitmap != null ? new BitmapDrawable(launcher.getResources(), bitmap)
                : launcher.getPackageManager().getDefaultActivityIcon();
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        icon.setImageDrawable(drawable);
        icon.setVisibility(View.VISIBLE);
        loader.setVisibility(View.GONE);
        if (reset != null) {
            reset.setEnabled(true);
        }
    }
}
