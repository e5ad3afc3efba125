/*
 * Maps a value to and from a single JSON string. On read, the text is trimmed and any non-empty
 * result goes to create, so " abc " becomes create("abc"). On write, toString (by default the
 * object's own toString) is trimmed. Null input, null text or blank text in either direction
 * becomes null, so subclasses only supply create and, if needed, toString.
 */
package com.galnevel.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public abstract class GsonStringSerializer<T> implements JsonSerializer<T>, JsonDeserializer<T> {

	@Override
	public final T deserialize(JsonElement data, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		if (data.isJsonNull()) return null;
		String asString = data.getAsString().trim();
		if (asString.isEmpty()) return null;
		return create(asString);
	}

	@Override
	public final JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
		if (src == null) return null;
		String s = toString(src);
		if (s == null) return null;
		s = s.trim();
		if (s.isEmpty()) return null;
		return new JsonPrimitive(s);
	}

	protected abstract T create(String value);

	protected String toString(T src) {
		return src.toString();
	}
}
