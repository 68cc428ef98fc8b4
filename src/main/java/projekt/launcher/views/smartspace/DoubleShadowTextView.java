/*
 * Draws text with two shadow passes taken from a ShadowInfo read from the view's attributes: a
 * blurred ambient shadow centred under the glyphs, then a key shadow shifted downward. A boolean
 * preference, defaulting to ShadowInfo's own skip decision, switches to a single pass instead.
 */
package projekt.launcher.views.smartspace;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.launcher3.views.DoubleShadowBubbleTextView;

import projekt.launcher.App;

public class DoubleShadowTextView extends TextView {

    public final DoubleShadowBubbleTextView.ShadowInfo shadowInfo;

    public DoubleShadowTextView(Context context) {
        this(context, null);
    }

    public DoubleShadowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleShadowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowInfo = new DoubleShadowBubbleTextView.ShadowInfo(context, attrs, defStyleAttr);
        // The radius is the larger of key blur plus key offset and ambient blur, e.g. blur 4 +
        // offset 2 against ambient 5 gives 6; this layer is what the single-pass branch draws
        // with.
        setShadowLayer(Math.max(
                shadowInfo.keyShadowBlur + shadowInfo.keyShadowOffset,
                shadowInfo.ambientShadowBlur), 0f, 0f, shadowInfo.keyShadowColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A stored preference value wins; skipDoubleShadow(this) only supplies the default when
        // none is stored.
        boolean skipDoubleShadow =
                App.getPrefs()
                    .getBoolean("pref_smartspace_text_shadow",
                            shadowInfo.skipDoubleShadow(this));
        if (skipDoubleShadow) {
            // One pass with the shadow layer set in the constructor, so "true" still shows a
            // shadow; with "false" SmartspaceView has cleared both colours and the passes show none.
            super.onDraw(canvas);
            return;
        }

        // Each pass sets the paint's shadow layer before drawing, so the ambient shadow goes down
        // first and the key shadow is drawn over it.
        TextPaint paint = getPaint();
        paint.setShadowLayer(shadowInfo.ambientShadowBlur, 0, 0, shadowInfo.ambientShadowColor);
        super.onDraw(canvas);

        paint = getPaint();
        paint.setShadowLayer(shadowInfo.keyShadowBlur, 0, shadowInfo.keyShadowOffset, shadowInfo.keyShadowColor);
        super.onDraw(canvas);
    }
}
