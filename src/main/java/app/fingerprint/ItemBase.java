/*
 * Declares an item's timestamp, its owner and an accept hook that subclasses implement to dispatch
 * to an ItemVisitor.
 */
package app.fingerprint;

/**
 * An item with a timestamp and an owner, open to an ItemVisitor.
 */
public abstract class ItemBase {
    public abstract long getTimestamp();

    public abstract void accept(ItemVisitor visitor);

    public abstract Owner getOwner();
}
