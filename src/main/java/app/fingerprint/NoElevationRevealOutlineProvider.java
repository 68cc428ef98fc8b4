package app.fingerprint;

import android.graphics.Rect;

import com.android.launcher3.anim.RoundedRectRevealOutlineProvider;

public class NoElevationRevealOutlineProvider extends RoundedRectRevealOutlineProvider {
    /**
     * revealParams is not forwarded; f, f2 and both rects go straight to the superclass.
     */
    public NoElevationRevealOutlineProvider(RevealParams revealParams, float f, float f2, Rect rect, Rect rect2) {
        super(f, f2, rect, rect2);
    }

    @Override // com.android.launcher3.anim.RoundedRectRevealOutlineProvider
    public boolean shouldRemoveElevationDuringAnimation() {
        return true;
    }
}
