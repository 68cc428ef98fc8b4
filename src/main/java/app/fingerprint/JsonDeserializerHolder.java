/*
 * A generic hook that turns a Gson JsonElement into a value, given the target type and a
 * SettingsCallback as context.
 */
package app.fingerprint;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Turns a JSON tree into a value of type T.
 */
public interface JsonDeserializerHolder<T> {
    T deserialize(JsonElement json, Type type, SettingsCallback context);
}
