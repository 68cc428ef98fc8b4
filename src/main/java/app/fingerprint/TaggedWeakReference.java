package app.fingerprint;

import java.lang.ref.WeakReference;

/**
 * The tag is held strongly, so it outlives a collected referent.
 */
public final class TaggedWeakReference extends WeakReference<Referent> {

    public final Object tag;
    
    public TaggedWeakReference(Referent referent, Object tag) {
        super(referent);
        this.tag = tag;
    }
    
}
