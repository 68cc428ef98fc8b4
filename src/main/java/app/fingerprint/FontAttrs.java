/*
 * Holds fixed integer identifiers, one for each font-related attribute name, as public static
 * final fields.
 */
package app.fingerprint;

/**
 * Abstract, so no instance is created. The constant values are inlined into any code that reads
 * them.
 */
public abstract class FontAttrs {
    public static final int alpha = 2130968622;
    public static final int font = 2130968834;
    public static final int fontProviderAuthority = 2130968836;
    public static final int fontProviderCerts = 2130968837;
    public static final int fontProviderFetchStrategy = 2130968838;
    public static final int fontProviderFetchTimeout = 2130968839;
    public static final int fontProviderPackage = 2130968840;
    public static final int fontProviderQuery = 2130968841;
    public static final int fontStyle = 2130968842;
    public static final int fontVariationSettings = 2130968843;
    public static final int fontWeight = 2130968844;
    public static final int ttcIndex = 2130969231;
}
