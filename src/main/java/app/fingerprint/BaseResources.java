/*
 * Resources subclass whose protected constructor passes null to the superclass.
 */
package app.fingerprint;

import android.content.res.Resources;

public abstract class BaseResources extends Resources {
    protected BaseResources() {
        super(null);
    }
}
