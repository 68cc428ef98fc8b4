/*
 * Settings preference that previews the chosen font on four sample text views: normal, italic,
 * bold italic and bold. On each bind it stores the view holder and runs ApplyFontRunnable on the
 * launcher model's worker looper. There, applyFont reads the font path from preferences and loads
 * the font. It then posts the typeface changes to a main-looper handler, where the views are
 * updated.
 */
package projekt.launcher.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.android.launcher3.LauncherModel;
import com.android.launcher3.Utilities;
import com.android.launcher3.util.LooperExecutor;

import app.fingerprint.FontLoader;

import projekt.launcher.R;

public class FontViewPreference extends Preference {

    /**
     * Set in onBindViewHolder; the runnable and the posted lambdas read it only when they run, so
     * they use the most recently bound holder.
     */
    public PreferenceViewHolder holder;

    public FontViewPreference(Context context) {
        super(context, null);
    }

    public FontViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontViewPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
    }

    /**
     * Takes the context from the bound holder's item view, so it must run only after holder is
     * set.
     */
    public class ApplyFontRunnable implements Runnable {

        @Override
        public void run() {
            applyFont(holder.itemView.getContext());
        }
    }

    public void applyFont(Context context) {
        String fontPath = Utilities.getPrefs(context).getString("pref_font_path", "");

        // Views are changed through a main-looper handler because applyFont is run from the worker
        // looper.
        Handler handler = new Handler(Looper.getMainLooper());

        if (!fontPath.isEmpty()) {
            // One loaded typeface is applied to all four samples, each in its own style. An empty
            // path falls back to the platform default for each style.
            Typeface typeface = FontLoader.loadFont(context, fontPath, true);

            handler.post(() -> {
                ((TextView) holder.findViewById(R.id.text_normal)).setTypeface(typeface);

                ((TextView) holder.findViewById(R.id.text_normal_italics)).setTypeface(typeface, Typeface.ITALIC);

                ((TextView) holder.findViewById(R.id.text_normal_bold_italics)).setTypeface(typeface, Typeface.BOLD_ITALIC);

                ((TextView) holder.findViewById(R.id.text_bold)).setTypeface(typeface, Typeface.BOLD);
            });
        } else {
            handler.post(() -> {
                ((TextView) holder.findViewById(R.id.text_normal)).setTypeface(Typeface.DEFAULT);

                ((TextView) holder.findViewById(R.id.text_normal_italics)).setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));

                ((TextView) holder.findViewById(R.id.text_normal_bold_italics)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));

                ((TextView) holder.findViewById(R.id.text_bold)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            });
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Kept so that the background work can find the sample views after this method returns.
        this.holder = holder;

        // Apply font asynchronously.
        new LooperExecutor(LauncherModel.getWorkerLooper()).execute(new ApplyFontRunnable());
    }
}
