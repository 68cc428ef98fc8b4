/*
 * List adapter behind an app picker dialog. The constructor builds three parallel lists, entries,
 * labels and icons, which share positions, and optionally puts a null "none" row at the top. It
 * also reads the stored package once. After that, getView only binds the prepared label, icon and
 * checked state, so scrolling makes no package manager calls.
 */
package app.fingerprint;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.launcher3.Utilities;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.R;

/**
 * The apps to pick from in a list dialog. With withNone, a null entry comes first and stands for
 * no app. The app whose package is stored under prefKey is shown as chosen. Labels and icons are
 * loaded here, so building the adapter off the main thread keeps the list quick.
 */
public class AppListAdapter extends BaseAdapter {
    public final List<LauncherActivityInfo> entries = new ArrayList<>();
    public final List<CharSequence> labels = new ArrayList<>();
    public final List<Drawable> icons = new ArrayList<>();
    public final String selectedPackage;
    public final Context context;

    public AppListAdapter(Context context, List<LauncherActivityInfo> activities, String prefKey,
                          boolean withNone) {
        this.context = context;
        // The null entry goes first, so with withNone every app shifts down by one:
        // activities.get(0) sits at position 1.
        if (withNone) {
            entries.add(null);
        }
        entries.addAll(activities);
        // Read once only. A value stored later does not show until a new adapter is built.
        selectedPackage = Utilities.getPrefs(context).getString(prefKey, null);
        for (LauncherActivityInfo info : entries) {
            // Each entry adds exactly one label and one icon, which keeps the three lists aligned.
            // The none row gets a string resource and a null icon.
            labels.add(info == null ? context.getString(R.string.app_list_none) : info.getLabel());
            // Loading every badged icon up front is the slow step of construction.
            icons.add(info == null ? null : info.getBadgedIcon(0));
        }
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public LauncherActivityInfo getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false);
        LauncherActivityInfo info = entries.get(position);
        // The none row has no package. Its radio is checked when nothing is stored. An app row is
        // checked when its package equals the stored one. For example, if "a.b" is stored, every
        // activity from package a.b shows as checked.
        String packageName = info == null ? null : info.getApplicationInfo().packageName;
        ((TextView) view.findViewById(R.id.app_list_label)).setText(labels.get(position));
        ((ImageView) view.findViewById(R.id.app_list_icon)).setImageDrawable(icons.get(position));
        ((RadioButton) view.findViewById(R.id.app_list_check)).setChecked(
                packageName == null ? selectedPackage == null : packageName.equals(selectedPackage));
        return view;
    }
}
