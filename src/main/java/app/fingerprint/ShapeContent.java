/*
 * Lottie content for one shape path; it keeps only the path's name, copied at construction and
 * returned by getName.
 */
package app.fingerprint;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.List;

/**
 * The content that one ShapePath draws on a layer.
 */
public class ShapeContent implements Content {
    public final String name;

    public ShapeContent(LottieDrawable drawable, BaseLayer layer, ShapePath shapePath) {
        this.name = shapePath.name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    }
}
