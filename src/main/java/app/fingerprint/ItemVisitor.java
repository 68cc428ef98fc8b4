/*
 * A visitor callback whose one operation receives a Clock.
 */
package app.fingerprint;

/**
 * Visits an item through its clock.
 */
public interface ItemVisitor {
    void visit(Clock clock);
}
