/*
 * Holds up to maxPoolSize reusable instances as a stack: release pushes and acquire pops the most
 * recently released instance, or returns null when empty. Releasing an instance already held
 * throws, and release returns false when the pool is full.
 */
package app.fingerprint;

public class ObjectPool<T> {
    public final Object[] pool;
    public int size;

    public ObjectPool(final int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        } else {
            this.pool = new Object[maxPoolSize];
        }
    }

    public T acquire() {
        if (this.size > 0) {
            final int lastPooledIndex = this.size - 1;
            final T instance = (T) this.pool[lastPooledIndex];
            // Clearing the slot drops the pool's reference to the handed-out instance.
            this.pool[lastPooledIndex] = null;
            --this.size;
            return instance;
        } else {
            return null;
        }
    }

    public boolean release(final T instance) {
        // Check if already in the pool
        for (int i = 0; i < this.size; i++) {
            if (this.pool[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }
        if (this.size < this.pool.length) {
            this.pool[this.size] = instance;
            ++this.size;
            return true;
        }
        return false;
    }
}
