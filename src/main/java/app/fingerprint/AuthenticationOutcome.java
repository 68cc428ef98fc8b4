/*
 * Immutable result of a successful authentication, carrying the CryptoWrapper that was used.
 */
package app.fingerprint;

/**
 * A successful authentication, with its crypto object (may be null).
 */
public class AuthenticationOutcome {
    public final CryptoWrapper cryptoObject;

    public AuthenticationOutcome(CryptoWrapper cryptoObject) {
        this.cryptoObject = cryptoObject;
    }
}
