package app.fingerprint;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

/**
 * A LifecycleOwner that also hands out a SavedStateRegistry.
 */
public interface HolderProvider extends LifecycleOwner {
    SavedStateRegistry getHolder();
}
