package app.fingerprint;

import android.graphics.Rect;

import com.android.launcher3.anim.RoundedRectRevealOutlineProvider;

public class NoElevationRevealOutlineProvider extends RoundedRectRevealOutlineProvider {
    /**
     * revealParams is not forwarded; both radii and both rects go straight to the superclass.
     */
    public NoElevationRevealOutlineProvider(RevealParams revealParams, float startRadius, float endRadius, Rect startRect, Rect endRect) {
        super(startRadius, endRadius, startRect, endRect);
    }

    @Override
    public boolean shouldRemoveElevationDuringAnimation() {
        return true;
    }
}
