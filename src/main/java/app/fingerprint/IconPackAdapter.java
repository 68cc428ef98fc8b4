/*
 * Builds the list of icon packs once in the constructor: a default entry with an empty package
 * name, followed by each pack BitmapUtils.queryIconPacks finds. Each entry renders as a
 * single-choice row, and the row whose package name equals the current choice is checked.
 */
package app.fingerprint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.R;

/**
 * The rows of the icon pack picker: the apps' own icons first, then each installed icon pack,
 * with the chosen one checked.
 */
public class IconPackAdapter extends BaseAdapter {

    /**
     * One row's data; the default entry has an empty package name and a null icon.
     */
    public static final class IconPack {
        public final String packageName;
        public final CharSequence label;
        public final Drawable icon;

        public IconPack(String packageName, CharSequence label, Drawable icon) {
            this.packageName = packageName;
            this.label = label;
            this.icon = icon;
        }
    }

    public final List<IconPack> iconPacks = new ArrayList<>();
    private final Context context;
    private final String current;

    public IconPackAdapter(Context context, String current) {
        this.context = context;
        // Mapping null to "" makes the default entry, whose package name is "", the checked row
        // when nothing has been chosen.
        this.current = current == null ? "" : current;
        final PackageManager pm = context.getPackageManager();
        iconPacks.add(new IconPack("", context.getString(R.string.icon_pack_default), null));
        // Labels and icons are loaded here at construction, so a pack installed later appears only
        // in a new adapter.
        for (ResolveInfo info : BitmapUtils.queryIconPacks(pm)) {
            iconPacks.add(new IconPack(info.activityInfo.packageName,
                    info.activityInfo.applicationInfo.loadLabel(pm), info.activityInfo.applicationInfo.loadIcon(pm)));
        }
    }

    @Override
    public int getCount() {
        return iconPacks.size();
    }

    @Override
    public IconPack getItem(int position) {
        return iconPacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given, else inflates the platform single-choice
        // layout; the cast relies on its root being a CheckedTextView.
        final CheckedTextView view = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        final IconPack pack = iconPacks.get(position);
        view.setText(pack.label);
        view.setChecked(pack.packageName.equals(current));
        // 32 dp in pixels, for example 64 px at density 2; it bounds the icon, and half of it, 32
        // px there, is the gap before the text.
        final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                context.getResources().getDisplayMetrics());
        // The default entry has no icon, so its row gets no drawable, though the padding is still
        // set.
        if (pack.icon != null) {
            pack.icon.setBounds(0, 0, size, size);
        }
        view.setCompoundDrawablePadding(size / 2);
        // The start position puts the icon on the left in left-to-right layouts and on the right
        // in right-to-left ones.
        view.setCompoundDrawablesRelative(pack.icon, null, null, null);
        return view;
    }
}
