/*
 * Each public constructor fills exactly one field and leaves the other two null, so callers tell
 * the crypto kind by which field is non-null.
 */
package app.fingerprint;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * The crypto object of a finished authentication: one of a cipher, a signature or a MAC.
 */
public class CryptoWrapper {
    public final Cipher cipher;
    public final Signature signature;
    public final Mac mac;

    public CryptoWrapper(Cipher cipher) {
        this(cipher, null, null);
    }

    public CryptoWrapper(Signature signature) {
        this(null, signature, null);
    }

    public CryptoWrapper(Mac mac) {
        this(null, null, mac);
    }

    /**
     * Shared by the public constructors; being private, no outside caller can set two kinds at
     * once.
     */
    private CryptoWrapper(Cipher cipher, Signature signature, Mac mac) {
        this.cipher = cipher;
        this.signature = signature;
        this.mac = mac;
    }
}
