/*
 * Holds the dialog's options in public fields, set directly or through the chainable setColor.
 * show then passes the builder to DialogHost.newInstance, which packs the options into the
 * fragment's arguments at that moment.
 */
package app.fingerprint;

import android.content.Context;
import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.android.launcher3.Utilities;

/**
 * Sets up a colour dialog (DialogHost). The activity it is shown on must implement
 * DialogHost.Listener; it gets the chosen colour with dialogTag ("Owner|name") as the key.
 */
public class ColorPickerBuilder {

    public final Context context;
    public int titleRes;
    /** Colours may be translucent (an alpha digit pair in the hex field). */
    public boolean showAlpha = true;
    /** Open on the preset swatches rather than on the hex field. */
    public boolean showPresets = false;
    /** The hex field may be used; without it only the presets can be picked. */
    public boolean allowCustom = true;
    /** The swatches; null gives a fixed set of material colours. */
    public int[] presetColors;
    /** A line shown above the swatches, or null. */
    public String presetLabel;
    /** Label of the button that switches to the swatches; 0 gives a plain "Presets". */
    public int presetButtonRes;
    /**
     * Used both as the fragment tag in show and as the key argument handed to the dialog.
     */
    public String dialogTag;
    public int color = Color.WHITE;

    public ColorPickerBuilder(Context context, int titleRes) {
        this.context = context;
        this.titleRes = titleRes;
    }

    public ColorPickerBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Finds the activity from the context passed here, not the stored one, and casts it, so that
     * context must resolve to a FragmentActivity.
     */
    public DialogHost show(Context context) {
        FragmentActivity activity = (FragmentActivity) Utilities.getActivity(context);
        DialogHost dialog = DialogHost.newInstance(this);
        dialog.show(activity.getSupportFragmentManager(), dialogTag);
        return dialog;
    }
}
