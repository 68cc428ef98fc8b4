/*
 * Holds no state: each refresh re-reads three switches from the launcher preferences and sets the
 * logo image, its tint and the mic's visibility. Call it once the qsb_logo and qsb_mic children
 * exist, because findViewById returns null before then. Call it again when the switches change.
 */
package projekt.launcher.views.qsb;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.launcher3.Utilities;

import projekt.launcher.R;

/**
 * The search bar in the dock: a G logo, a hint and a mic, drawn as the search bar options say.
 */
public class HotseatQsbWidget extends FrameLayout {

    public HotseatQsbWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Applies the mic, coloured G and original G options.
     */
    public void refresh() {
        SharedPreferences prefs = Utilities.getPrefs(getContext());
        ImageView logo = findViewById(R.id.qsb_logo);
        logo.setImageResource(prefs.getBoolean("pref_show_search_bar_original_g", false)
                ? R.drawable.ic_qsb_logo_original : R.drawable.ic_qsb_logo);
        // The coloured G is the default; turning it off tints the whole logo white.
        if (prefs.getBoolean("pref_show_search_bar_colored_g", true)) {
            logo.clearColorFilter();
        } else {
            logo.setColorFilter(Color.WHITE);
        }
        // GONE removes the mic from the layout, so the bar keeps no empty space for it.
        findViewById(R.id.qsb_mic).setVisibility(
                prefs.getBoolean("pref_show_search_bar_mic", true) ? VISIBLE : GONE);
    }
}
