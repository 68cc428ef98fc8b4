/*
 * Gson object constructor that builds instances by calling a stored constructor with no arguments.
 */
package app.fingerprint;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ReflectiveFactory implements ObjectConstructor {
    public final Constructor constructor;

    public ReflectiveFactory(ConstructorConstructor instantiator, Constructor constructor) {
        this.constructor = constructor;
    }

    @Override public Object construct() {
        try {
            // Failures are turned into unchecked errors so that construct() declares no checked
            // exceptions.
            return constructor.newInstance();
        } catch (InstantiationException ia) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", ia);
        } catch (InvocationTargetException ita) {
            // The exception thrown inside the constructor is passed on as the cause, not its
            // reflective wrapper.
            throw new RuntimeException("Failed to invoke " + constructor + " with no args",
                    ita.getTargetException());
        } catch (IllegalAccessException iea) {
            throw new AssertionError(iea);
        }
    }
}
