package com.galnevel.util.gson;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Base of the two-way adapters; by default a value is written as its own class, so an adapter
 * that only reads (such as a polymorphic one) needs to override deserialize alone.
 */
public abstract class GsonJsonAdapter<T> implements JsonSerializer<T>, JsonDeserializer<T> {

	@Override
	public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
		// Uses the runtime class, so a subtype writes its own fields; an adapter registered for
		// that same class would be called again here.
		return context.serialize(src, src.getClass());
	}
}
