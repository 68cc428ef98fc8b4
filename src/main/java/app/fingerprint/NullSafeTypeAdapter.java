/*
 * A Gson type adapter that reads through a deserializer holder when one is given, and otherwise
 * reads, like every write, through an adapter that the factory creates on first use and that is
 * cached in delegate. On the deserializer path the whole value is first read as a JsonElement;
 * empty input or JSON null yields null. Stream failures are rethrown as Gson's JsonSyntaxException
 * or JsonIOException.
 */
package app.fingerprint;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;

public final class NullSafeTypeAdapter<T> extends TypeAdapter<T> {
   /**
    * Null until the first read or write that needs it, then reused for every later call.
    */
   public TypeAdapter<T> delegate;
   public final JsonDeserializerHolder<T> deserializer;
   public final NullSafeTypeAdapter<T>.EmptyHolder emptyHolder;
   public final TypeAdapterFactory factory;
   public final Gson gson;
   public final TypeToken<T> typeToken;

   public NullSafeTypeAdapter(JsonDeserializerHolder<T> deserializer, TypeAdapterFactory factory, TypeToken<T> typeToken, Gson gson) {
      this.emptyHolder = new EmptyHolder();
      this.deserializer = deserializer;
      this.factory = factory;
      this.typeToken = typeToken;
      this.gson = gson;
   }

   @Override
   public T read(JsonReader reader) throws IOException {
      // With no deserializer, reading is left entirely to the factory-made adapter.
      if (this.deserializer == null) {
         TypeAdapter adapter = this.delegate;
         if (adapter == null) {
            adapter = this.factory.create(this.gson, this.typeToken);
            this.delegate = adapter;
         }

         return (T) adapter.read(reader);
      }

      // Input that ends before any token is read counts as JSON null
      boolean isEmpty = true;
      JsonElement element;
      try {
         reader.peek();
         // Reached only once a token exists, so a later EOFException means truncated input, not
         // empty input, and is rethrown.
         isEmpty = false;
         element = TypeAdapters.JSON_ELEMENT.read(reader);
      } catch (EOFException e) {
         if (!isEmpty) {
            throw new JsonSyntaxException(e);
         }

         element = JsonNull.INSTANCE;
      } catch (MalformedJsonException e) {
         throw new JsonSyntaxException(e);
      } catch (IOException e) {
         throw new JsonIOException(e);
      } catch (NumberFormatException e) {
         throw new JsonSyntaxException(e);
      }

      // Literal null and empty input both return null without calling the deserializer.
      if (element.isJsonNull()) {
         return null;
      }
      return this.deserializer.deserialize(element, this.typeToken.getType(), this.emptyHolder);
   }

   @Override
   public void write(JsonWriter writer, T value) throws IOException {
      // Writing always uses the delegate, even when a deserializer is set.
      TypeAdapter adapter = this.delegate;
      if (adapter == null) {
         adapter = this.factory.create(this.gson, this.typeToken);
         this.delegate = adapter;
      }

      adapter.write(writer, value);
   }

   public final class EmptyHolder implements SerializerHolder, SettingsCallback {
   }
}
