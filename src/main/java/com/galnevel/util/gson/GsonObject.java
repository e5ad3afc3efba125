/*
 * Wraps a Gson JsonObject with typed read and write helpers keyed by property name. The check
 * methods go through the private check helper, which throws an AssertJ AssertionError when the key
 * is absent or holds JSON null. The get methods return a default in that case instead: zero,
 * false, NaN or null. Nested objects and arrays become Java values through GsonPlus, and nested
 * wrappers wrap the same child JsonObject rather than a copy. The put methods change the wrapped
 * object in place and return this for chaining, and several of them treat a null value as removal
 * of the key.
 */
package com.galnevel.util.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galnevel.api.meta.base.SysId;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.assertj.core.api.Assertions;

public final class GsonObject {

    /**
     * Public, so changes made directly through this field skip the wrapper's synchronized methods.
     */
    public final JsonObject jsonObject;

    public GsonObject() {
        this(new JsonObject());
    }

    public GsonObject(JsonObject jsonObject) {
        // A null argument makes AssertJ throw an AssertionError, so every instance holds a
        // non-null object.
        Assertions.assertThat(jsonObject).as("Argument, jsonObj, is required").isNotNull();
        this.jsonObject = jsonObject;
    }

    public GsonObject(Object object) {
        // If GsonPlus.toJsonObject yields null, the delegated constructor's assertion fails.
        this(GsonPlus.toJsonObject(object));
    }

    public synchronized boolean checkBoolean(String key) {
        return check(key).getAsBoolean();
    }

    public synchronized byte checkByte(String key) {
        return check(key).getAsByte();
    }

    /**
     * Unchecked cast. put(key, Class) stores Class.getName, so a class written that way can be
     * loaded again here; an unknown name throws ClassNotFoundException.
     */
    public <C> Class<C> checkClass(String key) throws ClassNotFoundException {
        return (Class<C>) Class.forName(checkString(key));
    }

    public synchronized double checkDouble(String key) {
        return check(key).getAsDouble();
    }

    public synchronized float checkFloat(String key) {
        return check(key).getAsFloat();
    }

    /**
     * checkString has already failed for a missing key, so SysId.create always receives a non-null
     * string here.
     */
    public synchronized <T extends SysId> T checkId(String key) {
        return SysId.create(checkString(key));
    }

    public synchronized int checkInt(String key) {
        return check(key).getAsInt();
    }

    /**
     * getAsJsonObject returns the child itself, so edits through the returned wrapper appear in
     * this object. A non-object value makes Gson throw IllegalStateException.
     */
    public synchronized GsonObject checkJson(String key) {
        return new GsonObject(check(key).getAsJsonObject());
    }

    public synchronized long checkLong(String key) {
        return check(key).getAsLong();
    }

    /**
     * getObject returns null for an absent or JSON-null key, and the assertion turns that into a
     * failure that names the key.
     */
    public <V> V checkObject(String key, Class<V> clazz) {
        final V v = getObject(key, clazz);
        Assertions.assertThat(v).as("Property, %s, not found in json", key).isNotNull();
        return v;
    }

    public synchronized String checkString(String key) {
        return check(key).getAsString();
    }

    public JsonArray getArray(String key) {
        final JsonElement value = getElement(key);
        // Returns null for an absent key or JSON null. A present value that is not an array makes
        // getAsJsonArray throw.
        return isNull(value) ? null : value.getAsJsonArray();
    }

    public <V> V[] getArray(String key, Class<V> clazz) {
        final JsonArray array = getArray(key);
        if (array == null) return null;

        final int size = array.size();
        // Array.newInstance is used because a generic V[] cannot be created directly. For [1,2]
        // with Integer.class the result is an Integer[2], and each slot keeps whatever fromJson
        // returns, null included.
        final V[] values = (V[]) Array.newInstance(clazz, size);
        for (int i = 0; i < size; i++) {
            final V v = GsonPlus.fromJson(clazz, array.get(i));
            values[i] = v;
        }
        return values;
    }

    public synchronized boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * Absent and JSON null both give defaultValue; any other value goes through Gson's
     * getAsBoolean conversion.
     */
    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        final JsonElement value = jsonObject.get(key);
        return isNull(value) ? defaultValue : value.getAsBoolean();
    }

    public synchronized byte getByte(String key) {
        return getByte(key, (byte) 0);
    }

    public synchronized byte getByte(String key, byte defaultValue) {
        final JsonElement value = jsonObject.get(key);
        return isNull(value) ? defaultValue : value.getAsByte();
    }

    public synchronized double getDouble(String key) {
        // The NaN default lets callers separate a missing value from a stored 0.0 by calling
        // Double.isNaN.
        return getDouble(key, Double.NaN);
    }

    public synchronized double getDouble(String key, double defaultValue) {
        final JsonElement value = jsonObject.get(key);
        return isNull(value) ? defaultValue : value.getAsDouble();
    }

    /**
     * Raw lookup, not synchronized: it returns Java null for an absent key and JsonNull for an
     * explicit null.
     */
    public JsonElement getElement(String key) {
        return jsonObject.get(key);
    }

    public synchronized float getFloat(String key) {
        return getFloat(key, 0f);
    }

    public synchronized float getFloat(String key, float defaultValue) {
        final JsonElement value = jsonObject.get(key);
        return isNull(value) ? defaultValue : value.getAsFloat();
    }

    public GsonObject getGson(String key) {
        final JsonElement value = getElement(key);
        return isNull(value) ? null : new GsonObject(value.getAsJsonObject());
    }

    public synchronized <T extends SysId> T getId(String key) {
        // For a missing key getString yields null, and SysId.create decides what that produces.
        return SysId.create(getString(key));
    }

    public synchronized int getInt(String key) {
        return getInt(key, 0);
    }

    public synchronized int getInt(String key, int defaultValue) {
        final JsonElement value = jsonObject.get(key);
        return isNull(value) ? defaultValue : value.getAsInt();
    }

    public synchronized long getLong(String key) {
        return getLong(key, 0L);
    }

    public synchronized long getLong(String key, long defaultValue) {
        final JsonElement value = jsonObject.get(key);
        return isNull(value) ? defaultValue : value.getAsLong();
    }

    /**
     * Deserializes the whole wrapped object into clazz.
     */
    public <V> V to(Class<V> clazz) {
        return GsonPlus.fromJson(clazz, jsonObject);
    }

    public <V> V getObject(String key, Class<V> clazz) {
        final GsonObject gsonObject = getGson(key);
        return gsonObject == null ? null : gsonObject.to(clazz);
    }

    public <V> Set<V> getSet(String key, Class<V> clazz) {
        final JsonArray array = getArray(key);
        if (array == null) return null;

        final int size = array.size();
        // LinkedHashSet keeps the array order and drops duplicates by equals, so ["a","b","a"]
        // becomes {a, b}. Unlike getArray, elements that convert to null are skipped.
        final Set<V> set = new LinkedHashSet<>(size);
        for (int i = 0; i < size; i++) {
            final V v = GsonPlus.fromJson(clazz, array.get(i));
            if (v != null) set.add(v);
        }
        return set;
    }

    public synchronized String getString(String key) {
        return getString(key, null);
    }

    public synchronized String getString(String key, String defaultValue) {
        final JsonElement value = jsonObject.get(key);
        return isNull(value) ? defaultValue : value.getAsString();
    }

    public synchronized SysId getSysId(String key) {
        return SysId.create(getString(key));
    }

    /**
     * A key holding JSON null counts as absent here. hasCount uses jsonObject.has, which does
     * count it, so for {"a":null} has("a") is false while hasCount("a") is 1.
     */
    public synchronized boolean has(String key) {
        return !isNull(key);
    }

    public int hasCount(String... properties) {
        int count = 0;
        for (String property : properties)
            if (jsonObject.has(property))
                count++;
        return count;
    }

    /**
     * Missing or JSON null gives false before the array test runs.
     */
    public synchronized boolean isArray(String key) {
        final JsonElement value = jsonObject.get(key);
        return !(value == null || value.isJsonNull()) && value.isJsonArray();
    }

    public synchronized boolean isNull(String key) {
        return isNull(jsonObject.get(key));
    }

    public synchronized boolean isObject(String key) {
        final JsonElement value = jsonObject.get(key);
        return !(value == null || value.isJsonNull()) && value.isJsonObject();
    }

    public synchronized boolean isPrimitive(String key) {
        final JsonElement value = jsonObject.get(key);
        return !(value == null || value.isJsonNull()) && value.isJsonPrimitive();
    }

    public synchronized Set<String> keySet() {
        return jsonObject.keySet();
    }

    public synchronized GsonObject put(String key, SysId value) {
        // A SysId is stored as its string form. A null value goes to the String overload, which
        // removes the key.
        put(key, value == null ? null : SysId.toString(value));
        return this;
    }

    public synchronized GsonObject put(String key, Class<?> value) {
        // The name is stored so that checkClass can load the class back with Class.forName.
        put(key, value == null ? null : value.getName());
        return this;
    }

    public synchronized GsonObject put(String key, GsonObject value) {
        // A null value removes the key. Otherwise the child's JsonObject is attached itself, so
        // later edits through the value wrapper show up here.
        if (value == null)
            jsonObject.remove(key);
        else
            jsonObject.add(key, value.jsonObject);
        return this;
    }

    public synchronized GsonObject put(String key, Boolean value) {
        // Gson's addProperty stores JSON null for a null boxed value, so unlike put(String) this
        // keeps the key.
        jsonObject.addProperty(key, value);
        return this;
    }

    public synchronized GsonObject put(String key, Byte value) {
        jsonObject.addProperty(key, value);
        return this;
    }

    public synchronized GsonObject put(String key, Integer value) {
        jsonObject.addProperty(key, value);
        return this;
    }

    public synchronized GsonObject put(String key, Long value) {
        jsonObject.addProperty(key, value);
        return this;
    }

    public synchronized GsonObject put(String key, Float value) {
        jsonObject.addProperty(key, value);
        return this;
    }

    public synchronized GsonObject put(String key, Double value) {
        jsonObject.addProperty(key, value);
        return this;
    }

    public synchronized GsonObject put(String key, JsonElement value) {
        // Gson's add stores JsonNull when value is null.
        jsonObject.add(key, value);
        return this;
    }

    /**
     * Java picks the overload from the compile-time type, so a String or SysId passed as Object
     * lands here and is converted by GsonPlus.
     */
    public synchronized GsonObject put(String key, Object value) {
        jsonObject.add(key, GsonPlus.toJsonElement(value));
        return this;
    }

    public synchronized GsonObject put(String key, String value) {
        if (value == null) {
            jsonObject.remove(key);
        } else {
            jsonObject.addProperty(key, value);
        }
        return this;
    }

    public synchronized GsonObject put(String key, Collection<?> values) {
        // A null collection removes the key, and an empty one writes [].
        if (values == null)
            jsonObject.remove(key);
        else {
            final JsonArray array = new JsonArray();
            // Each element is converted separately, so a mixed collection yields an array of mixed
            // types.
            for (Object value : values)
                array.add(GsonPlus.toJsonElement(value));
            jsonObject.add(key, array);
        }
        return this;
    }

    public synchronized GsonObject putEvenIfNull(String key, GsonObject value) {
        // Unlike put, a null value keeps the key with JSON null.
        jsonObject.add(key, value == null ? null : value.jsonObject);
        return this;
    }

    public synchronized GsonObject putEvenIfNull(String key, String value) {
        // Through addProperty a null string is written as JSON null instead of removing the key.
        jsonObject.addProperty(key, value);
        return this;
    }

    public synchronized void remove(String key) {
        jsonObject.remove(key);
    }

    public synchronized int size() {
        return jsonObject.size();
    }

    /**
     * Shared by every check method. The returned element is never Java null or JsonNull; the
     * conversion that follows may still throw for a value of the wrong type.
     */
    private JsonElement check(String key) {
        final JsonElement value = jsonObject.get(key);
        Assertions.assertThat(isNull(value)).as("Property, %s, not found in json", key).isFalse();
        return value;
    }

    /**
     * Static so that any element can be tested. A Java null (absent key) and JsonNull are treated
     * alike.
     */
    public static boolean isNull(JsonElement value) {
        return value == null || value.isJsonNull();
    }

}
