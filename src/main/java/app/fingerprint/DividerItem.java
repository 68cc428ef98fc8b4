package app.fingerprint;

/**
 * A divider line in an ItemList.
 */
public class DividerItem {
}
