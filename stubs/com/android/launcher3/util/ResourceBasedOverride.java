// Stand-in for Launcher3's ResourceBasedOverride: a host object whose class an app names in a string resource.
package com.android.launcher3.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public interface ResourceBasedOverride {

    final class Overrides {
        private Overrides() {
        }

        /**
         * A new object of the class named by the string resource, made with its (Context) or
         * no-argument constructor; the given class itself when the name is empty or can't be made.
         */
        public static <T> T getObject(Class<T> type, Context context, int resId) {
            String className = context.getString(resId);
            if (!TextUtils.isEmpty(className)) {
                try {
                    return create(Class.forName(className).asSubclass(type), context);
                } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
                    Log.e("Overrides", "Can't create " + className, e);
                }
            }
            try {
                return create(type, context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        private static <T> T create(Class<? extends T> type, Context context) throws ReflectiveOperationException {
            try {
                return type.getConstructor(Context.class).newInstance(context);
            } catch (NoSuchMethodException e) {
                return type.getConstructor().newInstance();
            }
        }
    }
}
