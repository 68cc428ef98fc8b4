package app.fingerprint;

/**
 * A LifecycleSource that also hands out a Holder.
 */
public interface HolderProvider extends LifecycleSource {
    Holder getHolder();
}
