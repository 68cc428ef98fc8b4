/*
 * Gson adapter that converts between JSON strings and Date values. The constructor builds an
 * ordered list of DateFormat instances; parse tries them in turn and then ISO 8601, while write
 * uses the first one. Methods that touch the shared formats are synchronized because DateFormat
 * instances are not thread-safe.
 */
package app.fingerprint;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.JavaVersion;
import com.google.gson.internal.PreJava9DateFormatProvider;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Adapts {@link Date} values with a {@link TypeAdapter}. */
public final class DateTypeAdapter extends TypeAdapter {
  public static final TypeAdapterFactory FACTORY = new DateTypeAdapterFactory();

  public final List<DateFormat> formats = new ArrayList<>();

  /**
   * The US format goes first so that output does not depend on the device locale. The
   * default-locale format is added only when it differs, and on Java 9 or later Gson's pre-Java 9
   * US style is added as well.
   */
  public DateTypeAdapter() {
    formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT,
            DateFormat.DEFAULT, Locale.US));
    if (!Locale.getDefault().equals(Locale.US)) {
      formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT,
              DateFormat.DEFAULT));
    }
    boolean java9OrLater = JavaVersion.getMajorJavaVersion() >= 9;
    if (java9OrLater) {
      formats.add(PreJava9DateFormatProvider.getUSDateTimeFormat(
              DateFormat.DEFAULT, DateFormat.DEFAULT));
    }
  }

  @Override
  public Object read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }
    return parse(in.nextString());
  }

  /**
   * Returns the result of the first format that succeeds and swallows each ParseException. Only
   * when every format fails is ISO 8601 tried, and its failure becomes a JsonSyntaxException
   * carrying the input.
   */
  public final synchronized Date parse(String json) {
    for (DateFormat format : formats) {
      try {
        return format.parse(json);
      } catch (ParseException e) {
        // Does nothing
      }
    }
    try {
      return ISO8601Utils.parse(json, new ParsePosition(0));
    } catch (ParseException e) {
      throw new JsonSyntaxException(json, e);
    }
  }

  @Override
  public void write(JsonWriter out, Object value) throws IOException {
    write(out, (Date) value);
  }

  public synchronized void write(JsonWriter out, Date value) throws IOException {
    if (value == null) {
      out.nullValue();
    } else {
      // Writes with the first format, which the constructor sets to the US one.
      out.value(formats.get(0).format(value));
    }
  }
}
