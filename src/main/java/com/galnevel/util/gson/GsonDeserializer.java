/*
 * Template for Gson deserializers. JSON null yields null; any other element is read as a JSON
 * object, wrapped in GsonObject and passed to the subclass's create.
 */
package com.galnevel.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public abstract class GsonDeserializer<T> implements JsonDeserializer<T> {

    @Override
    public final T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonNull()) return null;
        try {
            // A non-object element, such as an array, makes getAsJsonObject throw
            // IllegalStateException.
            final JsonObject jsonObject = json.getAsJsonObject();
            return create(new GsonObject(jsonObject));
        } catch (ClassNotFoundException e) {
            throw new JsonParseException(e);
        }
    }

    protected abstract T create(GsonObject object) throws ClassNotFoundException;

}
