/*
 * Fills the union of the path contents that follow it in its group, with color and opacity taken
 * from keyframe animations registered on the owning layer. When the model has both values, the
 * constructor creates these animations and subscribes to them, so each value change reaches
 * onValueChanged, which invalidates the drawable for a redraw. setContents gathers the sibling
 * paths. draw and getBounds rebuild the shared path from those paths under the parent matrix on
 * every call. addValueCallback lets callers override color or opacity, or add a color filter, at
 * runtime.
 */
package app.fingerprint;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.L;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.LPaint;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.DrawingContent;
import com.airbnb.lottie.animation.content.KeyPathElementContent;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ColorKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.content.ShapeFill;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

public class ShapeContentFill implements DrawingContent, BaseKeyframeAnimation.AnimationListener, KeyPathElementContent {

    /**
     * One scratch path is shared by draw and getBounds; each call resets it before rebuilding it.
     */
    public final Path path = new Path();
    public final Paint fillPaint = new LPaint(Paint.ANTI_ALIAS_FLAG);
    public final BaseLayer layer;
    /**
     * Filled in order by setContents with PathContent siblings only.
     */
    public final List<PathContent> contents = new ArrayList<>();

    public final String name;
    public final boolean hidden;
    public final LottieDrawable drawable;

    public final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
    public final BaseKeyframeAnimation<Integer, Integer> opacityAnimation;
    /**
     * Stays null until a COLOR_FILTER callback is added, and becomes null again when that callback
     * is removed.
     */
    public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    public ShapeContentFill(LottieDrawable drawable, BaseLayer layer, ShapeFill fill) {
        this.layer = layer;
        name = fill.getName();
        hidden = fill.isHidden();
        this.drawable = drawable;

        // If the model lacks either value, neither animation is created and no listener or fill
        // type is set.
        if (fill.getColor() == null || fill.getOpacity() == null) {
            colorAnimation = null;
            opacityAnimation = null;
            return;
        }

        // The model's fill type decides how overlapping subpaths are filled.
        path.setFillType(fill.getFillType());

        colorAnimation = fill.getColor().createAnimation();
        // Listening routes each value change to onValueChanged(), which redraws the host drawable.
        colorAnimation.addUpdateListener(this);
        // Registering the animation with the layer lets the layer advance it as the layer's
        // progress changes.
        layer.addAnimation(colorAnimation);

        opacityAnimation = fill.getOpacity().createAnimation();
        opacityAnimation.addUpdateListener(this);
        layer.addAnimation(opacityAnimation);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (hidden) return;
        // Opens a trace section that is closed at the end of the method; the hidden check returns
        // before it is opened, so the pair stays balanced.
        L.beginSection("FillContent#draw");
        fillPaint.setColor(((ColorKeyframeAnimation) colorAnimation).getIntValue());
        // Opacity is a percentage scaled by the parent alpha. Example: parentAlpha 255 and opacity
        // 50 give 255/255*50/100*255 = 127.5, truncated to 127; the clamp keeps the result within
        // 0–255.
        int alpha = (int) (parentAlpha / 255f * opacityAnimation.getValue() / 100f * 255);
        fillPaint.setAlpha(MiscUtils.clamp(alpha, 0, 255));
        if (colorFilterAnimation != null) {
            fillPaint.setColorFilter(colorFilterAnimation.getValue());
        }
        // Without the reset, paths from earlier frames would pile up in the shared path.
        path.reset();
        for (int i = 0; i < contents.size(); i++) {
            path.addPath(contents.get(i).getPath(), parentMatrix);
        }
        canvas.drawPath(path, fillPaint);

        L.endSection("FillContent#draw");
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        path.reset();
        for (int i = 0; i < contents.size(); i++) {
            path.addPath(contents.get(i).getPath(), parentMatrix);
        }
        // Passing false lets the bounds be computed from control points, which is faster but may
        // exceed the drawn shape.
        path.computeBounds(outBounds, false);
        // Add some padding.
        outBounds.set(outBounds.left - 1, outBounds.top - 1, outBounds.right + 1, outBounds.bottom + 1);
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public <T> void addValueCallback(T property, LottieValueCallback<T> callback) {
        // Properties are matched by identity. A null color-filter callback removes the filter, and
        // any other callback registers a new animation on the layer in place of the previous one.
        if (property == LottieProperty.COLOR) {
            // Raw casts are needed because the callback's type is the generic T.
            colorAnimation.setValueCallback((LottieValueCallback) callback);
        } else if (property == LottieProperty.OPACITY) {
            opacityAnimation.setValueCallback((LottieValueCallback) callback);
        } else if (property == LottieProperty.COLOR_FILTER) {
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }
            if (callback == null) {
                colorFilterAnimation = null;
                fillPaint.setColorFilter(null);
            } else {
                // With a null initial value, the filter comes entirely from the callback.
                colorFilterAnimation = new ValueCallbackKeyframeAnimation<>((LottieValueCallback<ColorFilter>) callback, null);
                colorFilterAnimation.addUpdateListener(this);
                layer.addAnimation(colorFilterAnimation);
            }
        }
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        // contentsBefore is not read, so only paths that follow this fill are drawn by it.
        for (int i = 0; i < contentsAfter.size(); i++) {
            Content content = contentsAfter.get(i);
            if (content instanceof PathContent) {
                contents.add((PathContent) content);
            }
        }
    }

    @Override
    public void onValueChanged() {
        // Asks the host drawable to redraw with the new animated values.
        drawable.invalidateSelf();
    }
}
