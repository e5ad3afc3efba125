/*
 * Wraps a multi-valued parameter map (key to list of strings) and answers lookups by taking the
 * first list element, trimmed, with blank treated as absent. Required lookups fail through AssertJ
 * assertions or AssertionError rather than checked exceptions. The whole map can be turned into a
 * GsonObject, and from there into a POJO, or into a URL-encoded query string. A null map behaves
 * like an empty one for every read.
 */
package com.galnevel.util.net.base;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.util.gson.GsonObject;
import com.galnevel.util.plus.StringPlus;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.assertj.core.api.Assertions;

public final class ApiParams
{
    /**
     * EMPTY shares this immutable empty map, so it reads as having no parameters.
     */
    private static final Map<String, List<String>> EMPTY_MAP = Collections.emptyMap();

    public static final ApiParams EMPTY = new ApiParams(EMPTY_MAP);

    private final Map<String, List<String>> parameters;

    private ApiParams(Map<String, List<String>> parameters)
    {
        this.parameters = parameters;
    }

    /**
     * get already maps a missing, empty or whitespace-only value to null, so any of these fails
     * here with an AssertionError whose message names the key.
     */
    public String check(String key) {
        String value = get(key);
        Assertions.assertThat(value).as("Parameter %s not found", key).isNotNull().isNotBlank();
        return value;
    }

    /**
     * A value " 42 " is trimmed by get and returns 42; "4x" throws AssertionError, not
     * NumberFormatException.
     */
    public long checkLong(String key) {
        String value = check(key);
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException err) {
            throw new AssertionError("Incorrect value, param = " + key + ", value = " + value);
        }
    }

    /**
     * Only the first element counts: for ["  ", "a"] the first trims to empty and the result is
     * null, not "a".
     */
    public String get(String key) {
        List<String> list = getList(key);
        String value = list.isEmpty() ? null : list.get(0);
        return value == null || (value = value.trim()).isEmpty() ? null : value;
    }

    /**
     * Every single-value getter passes through here, so a null or blank key always fails the
     * assertion; the stored list itself is returned, not a copy.
     */
    public List<String> getList(String key) {
        Assertions.assertThat(key).as("Key is required").isNotNull().isNotBlank();
        List<String> list = parameters == null ? null : parameters.get(key);
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * An absent or blank parameter yields defaultValue; a present but non-numeric one throws
     * AssertionError.
     */
    public long getLong(String key, long defaultValue) {
        String value = get(key);
        try {
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException err) {
            throw new AssertionError("Incorrect value, param = " + key + ", value = " + value);
        }
    }

    /**
     * Returns an object for the ID
     */

    public <T extends SysId> T getSysId(String key) {
        Assertions.assertThat(key).isNotNull().isNotBlank();
        String value = get(key);
        // A missing or blank parameter gives null here instead of an assertion failure.
        return value == null ? null : SysId.create(value);
    }

    /**
     * Returns true if there are no parameters
     */

    public boolean isEmpty() {
        return size() == 0;
    }

    public Set<String> keySet() {
        return parameters == null ? Collections.emptySet() : Collections.unmodifiableSet(parameters.keySet());
    }

    public int size() {
        return parameters == null ? 0 : parameters.size();
    }

    /**
     * Maps parameters to a POJO.
     */

    public <T> T to(Class<T> cls) throws Exception {
        return toGson().to(cls);
    }

    /**
     * Entries with null or empty lists are skipped. A key ending in "[]" loses the suffix and
     * always maps to the whole list, so "ids[]" = ["7"] becomes "ids" = ["7"]. Other keys with one
     * value map to that value after StringPlus.trimQuotes, and keys with several values map to the
     * list.
     */
    public GsonObject toGson() {
        GsonObject gson = new GsonObject();
        if (parameters == null) {
            return gson;
        }

        for (Map.Entry<String, List<String>> entry : parameters.entrySet()) {
            List<String> paramList = entry.getValue();
            if (paramList == null || paramList.isEmpty()) {
                continue;
            }

            String key = entry.getKey();
            if (key.endsWith("[]")) {
                gson.put(key.substring(0, key.length() - "[]".length()), paramList);
                continue;
            }

            int paramListSize = paramList.size();
            if (paramListSize == 1) {
                String value = paramList.get(0);
                gson.put(key, StringPlus.trimQuotes(value));
                continue;
            }

            gson.put(key, paramList);
        }
        return gson;
    }

    @Override
	public String toString() {
        if (parameters == null) {
            return "";
        }

        StringBuilder buff = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : parameters.entrySet()) {
            List<String> paramList = entry.getValue();
            if (paramList == null || paramList.isEmpty()) {
                continue;
            }

            String key = entry.getKey();
            String value;

            int paramListSize = paramList.size();
            if (paramListSize == 1) {
                value = paramList.get(0);
            }
            else {
                StringBuilder valueBuff = new StringBuilder();
                for (String param : paramList) {
                    if (valueBuff.length() != 0) {
                        valueBuff.append(",");
                    }
                    valueBuff.append(param);
                }
                value = valueBuff.toString();
            }

            buff.append(buff.length() == 0 ? "?" : "&");
            buff.append(key);
            buff.append("=");
            String valueEncode = URLEncoder.encode(value, StandardCharsets.UTF_8);
            buff.append(valueEncode);
        }
        return buff.toString();
    }

    public static ApiParams create(Map<String, List<String>> parameters)
    {
        // Null or empty input returns null, not an empty instance; create() instead wraps a null
        // map, which reads as empty.
        return parameters == null || parameters.isEmpty() ? null : new ApiParams(parameters);
    }

    public static ApiParams create() {
        return new ApiParams(null);
    }
}
