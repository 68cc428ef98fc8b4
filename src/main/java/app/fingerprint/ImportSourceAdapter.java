/*
 * The ArrayAdapter superclass inflates the platform dialog item layout and fills text1 with the
 * raw package name. getView then replaces that text with the installed app's label and puts the
 * app's icon before it.
 */
package app.fingerprint;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each launcher that can be imported from with its icon and name; the rows stand in the
 * order of the package list, so a row's position indexes that list.
 */
public class ImportSourceAdapter extends ArrayAdapter<String> {

    public ImportSourceAdapter(Context context, List<String> packages) {
        super(context, android.R.layout.select_dialog_item, android.R.id.text1, packages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on the layout's root being the text1 TextView.
        final TextView view = (TextView) super.getView(position, convertView, parent);
        final PackageManager pm = getContext().getPackageManager();
        final String pkg = getItem(position);
        final float density = getContext().getResources().getDisplayMetrics().density;
        Drawable icon = null;
        try {
            final ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            view.setText(pm.getApplicationLabel(info));
            icon = pm.getApplicationIcon(info);
            // A 36 dp square, for example 108 px at density 3.
            icon.setBounds(0, 0, Math.round(36 * density), Math.round(36 * density));
        } catch (PackageManager.NameNotFoundException e) {
            view.setText(pkg);
        }
        view.setCompoundDrawablesRelative(icon, null, null, null);
        // A 16 dp gap between icon and text is set even when there is no icon.
        view.setCompoundDrawablePadding(Math.round(16 * density));
        return view;
    }
}
