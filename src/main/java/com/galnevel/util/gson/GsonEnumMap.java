/*
 * An immutable table from each constant of an enum to a class extending V, used to pick the
 * concrete type for a kind. It can only be made through Builder: builder takes the enum and base
 * classes, put records pairs, and build checks that every constant has a class before wrapping the
 * map as unmodifiable. The enum class is kept so callers can turn a name into a constant.
 */
package com.galnevel.util.gson;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

public final class GsonEnumMap<K extends Enum<K>, V> {

  // ----------------------------------------------------------------------
  // PRIVATE
  // ----------------------------------------------------------------------
  private final Class<K> enumClass;
  private final Map<K, Class<? extends V>> map;

  // ----------------------------------------------------------------------
  // PRIVATE CONSTRUCTION
  // ----------------------------------------------------------------------
  private GsonEnumMap(Class<K> enumClass, Map<K, Class<? extends V>> map) {
    this.enumClass = enumClass;
    this.map = map;
  }

  // ----------------------------------------------------------------------
  // PUBLIC FUNCTIONS
  // ----------------------------------------------------------------------
  public static <K extends Enum<K>, V> Builder<K, V> builder(Class<K> kClass, Class<V> vClass) {
    return new Builder<>(kClass, vClass);
  }

  public Class<? extends V> get(K kind) {
    return map.get(kind);
  }

  public Iterable<Class<? extends V>> getClasses() {
    // Classes come in the order their constants were first put, since the backing map is a
    // LinkedHashMap.
    return map.values();
  }

  public Class<K> getEnumClass() {
    return enumClass;
  }

  public static class Builder<K extends Enum<K>, V> {

    // ----------------------------------------------------------------------
    // PRIVATE
    // ----------------------------------------------------------------------
    private final Class<K> enumClass;
    private final Class<V> valueClass;
    private final Map<K, Class<? extends V>> map;

    // ----------------------------------------------------------------------
    // PRIVATE CONSTRUCTION
    // ----------------------------------------------------------------------
    private Builder(Class<K> enumClass, Class<V> valueClass) {
      assertThat(enumClass).isNotNull();
      // Rejects a non-enum class early, because build relies on getEnumConstants, which returns
      // null for such a class.
      assertThat(enumClass.isEnum()).isTrue();
      this.enumClass = enumClass;
      this.valueClass = valueClass;
      map = new LinkedHashMap<>();
    }

    // ----------------------------------------------------------------------
    // PUBLIC FUNCTIONS
    // ----------------------------------------------------------------------
    public Builder<K, V> put(K kind, Class<? extends V> type) {
      // Putting the same kind twice keeps the later class.
      map.put(kind, type);
      return this;
    }

    public GsonEnumMap<K, V> build() {
      // Fails with an AssertionError naming the enum and the first constant that has no class.
      for (K enumConstant : enumClass.getEnumConstants()) {
        final Class<? extends V> aClass = map.get(enumConstant);
        assertThat(aClass).as("JsonAdapter missing for " + enumClass.getSimpleName() + ": " + enumConstant).isNotNull();
      }
      return new GsonEnumMap<>(enumClass, Collections.unmodifiableMap(map));
    }
  }
}
