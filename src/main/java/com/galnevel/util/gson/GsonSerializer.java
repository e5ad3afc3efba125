/*
 * Writes a value as a JSON object: it creates an empty JsonObject, wraps it in a GsonObject and
 * lets the subclass fill it through addTo. Reading comes from the GsonDeserializer base.
 */
package com.galnevel.util.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public abstract class GsonSerializer<T> extends GsonDeserializer<T> implements JsonSerializer<T> {

	@Override
	public final JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject jsonObject = new JsonObject();
		addTo(src, new GsonObject(jsonObject));
		return jsonObject;
	}

	protected abstract void addTo(T src, GsonObject jsonObject);
}
