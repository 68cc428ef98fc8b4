package app.fingerprint;

import java.sql.Timestamp;
import java.util.Date;

public class TimestampAdapter extends TypeAdapter<Timestamp> {

    public final TypeAdapter<Date> delegate;

    public TimestampAdapter(TimestampAdapterFactory factory, TypeAdapter dateAdapter)
    {
        super();
        delegate = dateAdapter;
    }

    @Override
    public Timestamp read(JsonReader reader)
    {
        Date date = (Date) delegate.read(reader);
        // A null date stays null; otherwise only the millisecond time is kept.
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter writer, Timestamp value)
    {
        // A Timestamp is a Date subclass, so the date adapter writes it directly.
        delegate.write(writer, value);
    }

}
