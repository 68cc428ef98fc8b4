package app.fingerprint;

/** The icon a {@link BitmapMask} is made for. */
public class IconItem {
}
