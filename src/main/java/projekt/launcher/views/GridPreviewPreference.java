/*
 * Preference that previews a launcher grid size as text in its grid_preview view: one line per
 * row, with one repeated cell string per column. Sizes come from setGridSize and are shown on the
 * next bind, or at once if a holder is already bound.
 */
package projekt.launcher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;

import androidx.preference.PreferenceViewHolder;

import projekt.launcher.R;

public class GridPreviewPreference extends Preference {
    /**
     * Null until the first bind; setGridSize checks it before updating the view.
     */
    public PreferenceViewHolder holder;
    /**
     * Rows and columns start at 0, which renders an empty preview until setGridSize is called.
     */
    public int rows;
    public int columns;

    public GridPreviewPreference(Context context) {
        super(context, null);
    }

    public GridPreviewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridPreviewPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }

    /**
     * Rows are joined by newlines with none after the last. For 2 rows and 3 columns the result is
     * two lines of three cell strings each; 0 rows gives an empty string, and 2 rows with 0
     * columns gives a single newline.
     */
    public final String buildGridText(int rows, int columns) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows; i++) {
            StringBuilder rowString = new StringBuilder();
            for (int j = 0; j < columns; j++) {
                rowString.append("\uFFED\uFE0F\uFE0F");
            }
            sb.append(rowString);
            if (i + 1 != rows) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.holder = holder;
        ((TextView) this.holder.findViewById(R.id.grid_preview)).setText(buildGridText(rows, columns));
    }

    /**
     * The sizes are kept for the next onBindViewHolder. Once bound, the preview text is also
     * rebuilt immediately.
     */
    public void setGridSize(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        if (holder != null) {
            ((TextView) this.holder.findViewById(R.id.grid_preview)).setText(buildGridText(rows, columns));
        }
    }
}
