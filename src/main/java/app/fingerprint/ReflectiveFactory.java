package app.fingerprint;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ReflectiveFactory implements Factory {
    public final Constructor constructor;

    public ReflectiveFactory(Instantiator instantiator, Constructor constructor) {
        this.constructor = constructor;
    }

    /**
     * Calls the no-argument constructor; an exception thrown inside it is rethrown unchecked with
     * that exception as the cause.
     */
    @Override public Object create() {
        try {
            return constructor.newInstance();
        } catch (InstantiationException ia) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", ia);
        } catch (InvocationTargetException ita) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args",
                    ita.getTargetException());
        } catch (IllegalAccessException iea) {
            // Access failures are treated as unexpected and raised as an error.
            throw new AssertionError(iea);
        }
    }
}
