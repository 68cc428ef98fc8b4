package app.fingerprint;

/**
 * Immutable description of one path in a shape. Each createPath call builds a new ShapeContent
 * bound to the given drawable and layer.
 */
public class ShapePath implements ContentFactory {
  public final String name;
  public final int index;
  public final ShapeOwner owner;
  public final boolean closed;

  public ShapePath(String name, int index, ShapeOwner owner, boolean closed) {
    this.name = name;
    this.index = index;
    this.owner = owner;
    this.closed = closed;
  }

  @Override
  public String toString() {
    return "ShapePath{"
        + "name=" + name
        + ", index=" + index
        + '}';
  }

  @Override
  public Content createPath(LottieDrawable drawable, BaseLayer layer) {
    return new ShapeContent(drawable, layer, this);
  }
}
