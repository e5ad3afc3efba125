/*
 * Reads and writes a family of types that share the base type V, picking the concrete class from a
 * string property in the JSON. The property is named by kindAttrKey, and its value must be the
 * name of a constant of the enum K. kindMap maps that constant to the class that GsonPlus then
 * parses the whole element into.
 */
package com.galnevel.util.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import static org.assertj.core.api.Assertions.assertThat;

public abstract class GsonEnumJsonAdapter<K extends Enum<K>, V> implements JsonDeserializer<V>, JsonSerializer<V> {

  // ----------------------------------------------------------------------
  // PRIVATE
  // ----------------------------------------------------------------------
  private final String kindAttrKey;
  private final GsonEnumMap<K, V> kindMap;

  // ----------------------------------------------------------------------
  // PROTECTED CONSTRUCTION
  // ----------------------------------------------------------------------
  protected GsonEnumJsonAdapter(String kindAttrKey, GsonEnumMap<K, V> kindMap) {
    assertThat(kindAttrKey).as("Kind attribute key is missing").isNotNull();
    assertThat(kindMap).as("Kind map is missing").isNotNull();
    this.kindAttrKey = kindAttrKey;
    this.kindMap = kindMap;
  }

  // ----------------------------------------------------------------------
  // PUBLIC FUNCTIONS
  // ----------------------------------------------------------------------
  public GsonEnumMap<K, V> getKindMap() {
    return kindMap;
  }

  @Override
  public final JsonElement serialize(V src, Type typeOfSrc, JsonSerializationContext context) {
    // Uses the runtime class of src, so the subclass's own fields are written, not only those
    // declared on V.
    return context.serialize(src, src.getClass());
  }

  @Override
  public final V deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    final String kindStr = GsonPlus.checkPropStr(json, kindAttrKey);
    // Enum.valueOf needs the exact constant name and throws IllegalArgumentException for an
    // unknown value. Example: with key "kind", the element {"kind":"A", ...} selects constant A
    // and its mapped class.
    final K kind = Enum.valueOf(kindMap.getEnumClass(), kindStr);
    final Class<? extends V> valueClass = kindMap.get(kind);
    return GsonPlus.fromJson(valueClass, json);
  }
}
