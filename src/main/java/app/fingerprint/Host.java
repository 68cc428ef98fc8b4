/*
 * Bundles a context with the title, subtitle, description and negative button text an
 * authenticator prompt shows; only the context is fixed at construction.
 */
package app.fingerprint;

import android.content.Context;

/**
 * What an authenticator needs from the screen asking for it: a context and the prompt's texts.
 */
public class Host {
    public final Context context;
    public String title;
    public String subtitle;
    public String description;
    public String negativeButtonText;

    public Host(Context context) {
        this.context = context;
    }
}
