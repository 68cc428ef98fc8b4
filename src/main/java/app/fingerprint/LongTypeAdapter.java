package app.fingerprint;

public final class LongTypeAdapter extends TypeAdapter {
    @Override
    public Object read(JsonReader jsonReader) {
        // A JSON null is consumed and returned as null instead of failing in nextLong.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        try {
            return jsonReader.nextLong();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, Object o) {
        // The value must be a Number, or the cast throws.
        jsonWriter.value((Number) o);
    }
}
