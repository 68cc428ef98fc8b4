/*
 * Gson asks each factory per type; returning null for anything but exactly Date lets other
 * adapters handle it, including subclasses such as java.sql.Timestamp.
 */
package app.fingerprint;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.Date;

/** Hands out a {@link DateTypeAdapter} for {@link Date} and nothing else. */
public final class DateTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        return type.getRawType() == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
    }
}
