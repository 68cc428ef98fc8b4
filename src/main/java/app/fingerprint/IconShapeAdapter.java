/*
 * Reads the path and name string arrays once at construction, and both are indexed by the same
 * position, so they must match in length and order. getItem gives the path string for the chosen
 * row. getView draws that path beside its name in the row's text colour.
 */
package app.fingerprint;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.graphics.PathParser;

import projekt.launcher.R;

/**
 * The rows of the icon shape picker: each shape of icon_shape_override_paths_values drawn from
 * its path (a 100 by 100 outline), with its name from icon_shape_override_paths_names.
 */
public class IconShapeAdapter extends BaseAdapter {
    private final Context context;
    private final String[] paths;
    private final String[] names;

    public IconShapeAdapter(Context context) {
        this.context = context;
        // getCount uses the length of paths, so a shorter names array would throw in getView.
        this.paths = context.getResources().getStringArray(R.array.icon_shape_override_paths_values);
        this.names = context.getResources().getStringArray(R.array.icon_shape_override_paths_names);
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public String getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.select_dialog_item, parent, false));
        view.setText(names[position]);
        ShapeDrawable shape = null;
        // The empty path is the system's own shape, which has no outline to draw.
        if (!TextUtils.isEmpty(paths[position])) {
            // 32 dp in pixels, for example 96 px at density 3; the shape is scaled to this square
            // and the gap to the text is half of it.
            final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                    context.getResources().getDisplayMetrics());
            // The 100 by 100 standard size maps the path's coordinates onto the bounds, so the
            // point 50,50 lands in the centre of the 32 dp square.
            shape = new ShapeDrawable(new PathShape(PathParser.createPathFromPathData(paths[position]), 100, 100));
            // Filling with the row's current text colour makes the shape match its name.
            shape.getPaint().setColor(view.getCurrentTextColor());
            shape.setBounds(0, 0, size, size);
            view.setCompoundDrawablePadding(size / 2);
        }
        // Passing null for the empty-path row also clears any shape left on a recycled view.
        view.setCompoundDrawablesRelative(shape, null, null, null);
        return view;
    }
}
