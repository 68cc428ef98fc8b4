/*
 * The fragment rebuilds its options from the arguments bundle and keeps the working colour in a
 * field that swatch taps, hex edits and saved state all update. setColor is the one path that
 * changes the colour: it repaints the preview and, when asked, rewrites the hex text under a guard
 * flag. updatePanels shows either the swatches or the hex field. The colour is reported only on
 * OK, and only to an activity that implements Listener.
 */
package app.fingerprint;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import projekt.launcher.R;

/**
 * Colour dialog: a preview, preset swatches and a hex field. OK hands the colour to the
 * activity's Listener together with the dialog, whose key tells which setting it is for.
 */
public class DialogHost extends DialogFragment {

    /**
     * Implemented by the hosting activity; onDialogCreated runs while the dialog is built, and
     * onDialogResult runs on OK with the colour after any forced opacity.
     */
    public interface Listener {
        void onDialogCreated(DialogHost host);

        void onDialogResult(DialogHost host, int color);
    }

    /** What the dialog was opened with (kept in the fragment's arguments). */
    public static class Args {
        public int titleRes;
        public int color;
        public boolean showAlpha;
        public boolean showPresets;
        public boolean allowCustom;
        public int[] presetColors;
        public String presetLabel;
        public int presetButtonRes;
        public String prefKey;
    }

    public static final int[] MATERIAL_COLORS = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3,
            0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39,
            0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF9E9E9E,
            0xFF607D8B, 0xFF000000, 0xFFFFFFFF};

    /** The tag the dialog was shown under; the key when the arguments carry none. */
    public String defaultKey;
    public int color;
    public boolean presetsShown;
    private Args args;
    private View preview;
    private View presets;
    private EditText hexField;
    /**
     * Set while setColor writes the hex text, so the text watcher ignores its own echo.
     */
    private boolean updatingHex;

    /**
     * Packs every builder option into the arguments bundle, which survives fragment recreation.
     */
    public static DialogHost newInstance(ColorPickerBuilder b) {
        Bundle bundle = new Bundle();
        bundle.putInt("title", b.titleRes);
        bundle.putInt("color", b.color);
        bundle.putBoolean("alpha", b.showAlpha);
        bundle.putBoolean("presets", b.showPresets);
        bundle.putBoolean("custom", b.allowCustom);
        bundle.putIntArray("preset_colors", b.presetColors);
        bundle.putString("preset_label", b.presetLabel);
        bundle.putInt("preset_button", b.presetButtonRes);
        bundle.putString("key", b.dialogTag);
        DialogHost dialog = new DialogHost();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Reads the bundle once and caches it; a missing bundle yields defaults: alpha and custom
     * entry on, colour 0, no presets.
     */
    public Args getArgs() {
        if (args == null) {
            Bundle b = getArguments() != null ? getArguments() : new Bundle();
            args = new Args();
            args.titleRes = b.getInt("title");
            args.color = b.getInt("color");
            args.showAlpha = b.getBoolean("alpha", true);
            args.showPresets = b.getBoolean("presets");
            args.allowCustom = b.getBoolean("custom", true);
            args.presetColors = b.getIntArray("preset_colors");
            args.presetLabel = b.getString("preset_label");
            args.presetButtonRes = b.getInt("preset_button");
            args.prefKey = b.getString("key");
        }
        return args;
    }

    /** Lets the switch button change panels without closing the dialog. */
    public static void onDialogShown(DialogHost owner) {
        // Expects the dialog to exist; the button lookup itself may still give null, which is
        // skipped.
        Button toggle = ((AlertDialog) owner.getDialog()).getButton(AlertDialog.BUTTON_NEUTRAL);
        if (toggle != null) {
            // Replacing the click listener keeps AlertDialog from dismissing on the neutral press,
            // so the button only flips panels.
            toggle.setOnClickListener(v -> {
                owner.presetsShown = !owner.presetsShown;
                owner.updatePanels();
            });
        }
        // Runs here too because updatePanels during onCreateDialog had no dialog yet and could not
        // label the button.
        owner.updatePanels();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Args a = getArgs();
        defaultKey = getTag();
        // Saved state wins over the arguments, so recreation keeps the colour and panel the user
        // had.
        color = savedInstanceState != null ? savedInstanceState.getInt("color") : a.color;
        presetsShown = savedInstanceState != null ? savedInstanceState.getBoolean("presets_shown")
                : a.showPresets || !a.allowCustom;
        Context context = requireContext();
        View view = View.inflate(context, R.layout.color_picker_dialog, null);
        preview = view.findViewById(R.id.color_picker_preview);
        presets = view.findViewById(R.id.color_picker_presets_panel);
        TextView label = view.findViewById(R.id.color_picker_preset_label);
        label.setText(a.presetLabel);
        label.setVisibility(a.presetLabel != null ? View.VISIBLE : View.GONE);
        GridLayout swatches = view.findViewById(R.id.color_picker_presets);
        int size = getResources().getDimensionPixelSize(R.dimen.color_picker_swatch_size);
        // Each swatch keeps its colour as the view tag, read back on tap; the tap passes true so
        // the hex text follows.
        for (int c : a.presetColors != null ? a.presetColors : MATERIAL_COLORS) {
            View swatch = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(c);
            circle.setStroke(1, 0x61000000);
            swatch.setBackground(circle);
            swatch.setTag(c);
            swatch.setOnClickListener(v -> setColor((Integer) v.getTag(), true));
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            // Margins are a sixth of the swatch size, e.g. 48 px swatches get 8 px on each side.
            lp.setMargins(size / 6, size / 6, size / 6, size / 6);
            swatches.addView(swatch, lp);
        }
        hexField = view.findViewById(R.id.color_picker_hex);
        hexField.setHint(a.showAlpha ? "#AARRGGBB" : "#RRGGBB");
        hexField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips text written by setColor itself; otherwise each programmatic update would
                // be parsed back and call setColor again.
                if (!updatingHex) {
                    // Partial or invalid text gives null and leaves the colour unchanged until the
                    // entry becomes valid.
                    Integer parsed = parseHex(s.toString(), getArgs().showAlpha);
                    if (parsed != null) {
                        // false keeps the field as typed, so the user's casing and cursor are not
                        // overwritten mid-edit.
                        setColor(parsed, false);
                    }
                }
            }
        });
        setColor(color, true);
        // Sets which panel is visible; the button cannot be labelled yet because the dialog does
        // not exist.
        updatePanels();

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (getActivity() instanceof Listener) {
                        ((Listener) getActivity()).onDialogResult(this, color);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (a.titleRes != 0) {
            builder.setTitle(a.titleRes);
        }
        // No switch button when custom entry is off, which, with the forced swatch panel, leaves
        // the hex field unreachable.
        if (a.allowCustom) {
            builder.setNeutralButton(R.string.color_picker_presets, null);
        }
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this));
        // Called before the dialog is returned or shown, so its buttons do not exist yet.
        if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).onDialogCreated(this);
        }
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("color", color);
        outState.putBoolean("presets_shown", presetsShown);
    }

    public void setColor(int newColor, boolean updateHex) {
        // Without alpha the top byte is forced opaque, e.g. 0x80112233 becomes 0xFF112233.
        color = getArgs().showAlpha ? newColor : newColor | 0xFF000000;
        GradientDrawable swatch = new GradientDrawable();
        swatch.setColor(color);
        swatch.setStroke(1, 0x61000000);
        preview.setBackground(swatch);
        if (updateHex) {
            updatingHex = true;
            // %08X prints the int's bits unsigned, e.g. 0xFF112233 gives #FF112233; the opaque
            // form masks off the alpha to give #112233.
            hexField.setText(getArgs().showAlpha ? String.format("#%08X", color)
                    : String.format("#%06X", color & 0xFFFFFF));
            updatingHex = false;
        }
    }

    /** "#RRGGBB" (opaque) or, with alpha, "#AARRGGBB"; null when the text is neither. */
    public static Integer parseHex(String text, boolean alpha) {
        // Trims whitespace and drops one leading #, so " #112233 " and "112233" read the same.
        String hex = text.trim().startsWith("#") ? text.trim().substring(1) : text.trim();
        // Six digits always pass; eight pass only with alpha, so "#80112233" is rejected when
        // alpha is off.
        if (!hex.matches("[0-9a-fA-F]{6}") && !(alpha && hex.matches("[0-9a-fA-F]{8}"))) {
            return null;
        }
        // Parsed as a long because eight digits can exceed Integer.MAX_VALUE; "FF112233" is
        // 4279312947 and casts to 0xFF112233.
        int value = (int) Long.parseLong(hex, 16);
        // Six digits carry no alpha, so full opacity is added: "112233" gives 0xFF112233.
        return hex.length() == 6 ? value | 0xFF000000 : value;
    }

    /**
     * Shows exactly one of the swatch panel and the hex field, and labels the switch button with
     * the panel it would open.
     */
    public void updatePanels() {
        Args a = getArgs();
        presets.setVisibility(presetsShown ? View.VISIBLE : View.GONE);
        hexField.setVisibility(presetsShown ? View.GONE : View.VISIBLE);
        AlertDialog dialog = (AlertDialog) getDialog();
        Button toggle = dialog == null ? null : dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (toggle != null) {
            toggle.setText(presetsShown ? getString(R.string.color_picker_custom)
                    : getString(a.presetButtonRes != 0 ? a.presetButtonRes : R.string.color_picker_presets));
        }
    }
}
