/*
 * An item whose timestamp is read fresh from clock on every getTimestamp call instead of being
 * stored. accept hands the visitor the clock, not this item, and getOwner returns the owner given
 * to the constructor.
 */
package app.fingerprint;

public class TimedItem extends ItemBase {
    public final Owner owner;
    public final Clock clock;

    public TimedItem(Owner owner, Clock clock) {
        this.owner = owner;
        this.clock = clock;
    }

    @Override
    public long getTimestamp() {
        return clock.now();
    }

    @Override
    public void accept(ItemVisitor visitor) {
        visitor.visit(clock);
    }

    @Override
    public Owner getOwner() {
        return owner;
    }
}
