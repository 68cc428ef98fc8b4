/*
 * Serializes java.sql.Timestamp through an existing Date adapter: reading converts the parsed Date
 * into a Timestamp, and writing hands the Timestamp, itself a Date, straight to that adapter.
 */
package app.fingerprint;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

public class TimestampAdapter extends TypeAdapter<Timestamp> {

    public final TypeAdapter<Date> delegate;

    public TimestampAdapter(TypeAdapterFactory factory, TypeAdapter dateAdapter)
    {
        super();
        delegate = dateAdapter;
    }

    @Override
    public Timestamp read(JsonReader reader) throws IOException
    {
        Date date = delegate.read(reader);
        // A null from the delegate stays null; otherwise only the epoch milliseconds carry over
        // into the new Timestamp.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter writer, Timestamp value) throws IOException
    {
        delegate.write(writer, value);
    }

}
