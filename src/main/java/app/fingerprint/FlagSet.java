/*
 * Wraps an int of option bits in an immutable value. of() does the same as the constructor.
 */
package app.fingerprint;

/**
 * A set of option bits.
 */
public class FlagSet {
    public final int bits;

    public FlagSet(int bits) {
        this.bits = bits;
    }

    public static FlagSet of(int bits) {
        return new FlagSet(bits);
    }
}
