/*
 * Full-screen view that paints the drawer background as white, with an alpha that grows as the
 * drawer is pulled up. The constructor reads the dock preferences and takes the full alpha from an
 * integer resource. updateColors turns mProgress into the current colour, and onDraw paints it
 * through drawScrim, which subclasses extend. Insets come from the launcher's device profile on
 * attach and on every new set of window insets. setInsets here only triggers a redraw.
 */
package app.fingerprint;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.graphics.ColorUtils;

import com.android.launcher3.Launcher;
import com.android.launcher3.Utilities;

import projekt.launcher.R;

/**
 * The launcher's scrim: the drawer background that fades in as the drawer is pulled up over the
 * home screen. Subclasses draw the dock's background over it in drawScrim.
 */
public class BaseScrimView extends View {
    public final SharedPreferences prefs;
    public final Launcher mLauncher;
    /** The drawer background colour at its full alpha. */
    public int mEndScrim;
    /** The drawer background's alpha when the drawer is fully open. */
    public int scrimAlpha;
    public final boolean mHasDock;
    /** The dock background has square corners (pages_style_dock "square") rather than round ones. */
    public final boolean squareCorners;
    /** How far the drawer is pulled up, in pixels: 0 closed, down to -getHeight() fully open. */
    public float mProgress;
    /**
     * Starts at 0, fully transparent, so nothing is drawn before the first updateColors.
     */
    private int mCurrentScrim;

    public BaseScrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prefs = Utilities.getPrefs(context);
        // The launcher is checked for null before its device profile is read.
        mLauncher = Launcher.getLauncher(context);
        mEndScrim = ColorUtils.setAlphaComponent(Color.WHITE,
                getResources().getInteger(R.integer.extracted_color_gradient_alpha));
        // blendScrimColor keeps mEndScrim's colour and swaps in a new alpha, so scrimAlpha alone
        // sets the strength when fully open.
        scrimAlpha = Color.alpha(mEndScrim);
        mHasDock = prefs.getBoolean("pages_enable_dock", true);
        // Any value except "square", including the default "rounded", gives round corners.
        squareCorners = "square".equals(prefs.getString("pages_style_dock", "rounded"));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLauncher != null) {
            setInsets(mLauncher.getDeviceProfile().mInsets);
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // The drag layer has stored the new insets in the device profile before its children hear of them.
        if (mLauncher != null) {
            setInsets(mLauncher.getDeviceProfile().mInsets);
        }
        return super.onApplyWindowInsets(insets);
    }

    /** The system bars' insets changed. */
    public void setInsets(Rect insets) {
        // The rect itself is not read here. The call only schedules a redraw.
        invalidate();
    }

    /** The drawer background colour with the given alpha. */
    public int blendScrimColor(int alpha) {
        return ColorUtils.setAlphaComponent(mEndScrim, alpha);
    }

    /** Reads the drawer background colour from the settings; the plain scrim has none. */
    public void loadDrawerBackground() {
    }

    /** Follows mProgress: the further the drawer is pulled up, the more the background shows. */
    public void updateColors() {
        // open is -mProgress / height, clamped to 0..1. For example, height 2000 and mProgress
        // -500 give 0.25, and with scrimAlpha 200 the alpha is 50. Height 0 (not laid out yet)
        // gives 0 instead of dividing by zero. This method does not invalidate, so callers must
        // redraw.
        float open = getHeight() <= 0 ? 0 : Math.min(1f, Math.max(0f, -mProgress / getHeight()));
        mCurrentScrim = blendScrimColor(Math.round(open * scrimAlpha));
    }

    public void drawScrim(Canvas canvas) {
        // A fully transparent colour is skipped, so a closed drawer draws nothing.
        if (Color.alpha(mCurrentScrim) > 0) {
            canvas.drawColor(mCurrentScrim);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawScrim(canvas);
    }
}
