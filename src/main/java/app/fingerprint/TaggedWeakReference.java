/*
 * Holds a StreamAllocation weakly while keeping a tag strongly reachable, so the tag outlives a
 * collected referent.
 */
package app.fingerprint;

import java.lang.ref.WeakReference;

import okhttp3.internal.connection.StreamAllocation;

public final class TaggedWeakReference extends WeakReference<StreamAllocation> {

    public final Object tag;
    
    public TaggedWeakReference(StreamAllocation referent, Object tag) {
        super(referent);
        this.tag = tag;
    }
    
}
