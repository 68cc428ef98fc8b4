/*
 * A preference that shows an in-memory color as a tinted preview in its widget slot. The color is
 * not persisted; setColor triggers a rebind, and onBindViewHolder then applies the color.
 */
package projekt.launcher.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import projekt.launcher.R;

public class ColorPickerPreference extends Preference {

    /**
     * Stays 0 until setColor is called, so setColor(0) on a new instance changes nothing.
     */
    public int color;

    public ColorPickerPreference(Context context) {
        this(context, null);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_color_preview);
    }

    public ColorPickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passes 0 as defStyleRes and sets the same preview layout as the two-argument
        // constructor.
        super(context, attrs, defStyleAttr, 0);
        setWidgetLayoutResource(R.layout.preference_color_preview);
    }

    public void setColor(int color) {
        if (color != this.color) {
            this.color = color;
            notifyChanged(); // update UI
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        ImageView colorPreview = (ImageView) holder.findViewById(R.id.colorPreview);
        // Applies the color as a color filter on the preview image, not as its background.
        colorPreview.setColorFilter(color);
    }
}
