/*
 * Lottie content model for one shape path: it holds a name, index, animated shape value and closed
 * flag, and builds a ShapeContent to draw it on a layer.
 */
package app.fingerprint;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.animatable.AnimatableShapeValue;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.layer.BaseLayer;

public class ShapePath implements ContentModel {
  public final String name;
  public final int index;
  public final AnimatableShapeValue shapeValue;
  public final boolean closed;

  public ShapePath(String name, int index, AnimatableShapeValue shapeValue, boolean closed) {
    this.name = name;
    this.index = index;
    this.shapeValue = shapeValue;
    this.closed = closed;
  }

  @Override
  public String toString() {
    // Only name and index appear here; shapeValue and closed are left out.
    return "ShapePath{"
        + "name=" + name
        + ", index=" + index
        + '}';
  }

  @Override
  public Content toContent(LottieDrawable drawable, BaseLayer layer) {
    // Each call makes a new ShapeContent that is given this model.
    return new ShapeContent(drawable, layer, this);
  }
}
