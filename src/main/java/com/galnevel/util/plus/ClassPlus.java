/*
 * Reflection helpers that list a class's instance fields, directly or by name, plus helpers that
 * join names with dots.
 */
package com.galnevel.util.plus;

import com.google.gson.JsonPrimitive;
import com.google.gson.internal.Primitives;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public class ClassPlus {

    public static Field[] createFields(Class<?> clz) {
        return createFields(clz, true);
    }

    public static Map<String, Field> getFieldMap(Class<?> classType) {
        Field[] fields = createFields(classType);
        // Collectors.toMap throws IllegalStateException when two fields share a name, for example
        // a subclass field that hides a superclass field.
        return Arrays.stream(fields).collect(Collectors.toMap(Field::getName, Function.identity()));
    }

    public static Field[] createFields(Class<?> clz, boolean scanSuper) {
        Field[] fields = new Field[0];
        // Walks from clz up the superclass chain, so subclass fields come first. The walk stops at
        // null or at an array, enum, primitive, wrapper, String or JsonPrimitive type, which
        // contributes no fields. Static and transient fields are skipped, and each kept field is
        // made accessible.
        while (clz != null && !clz.isArray() && !clz.isEnum() && !clz.isPrimitive() && !Primitives.isWrapperType(clz)
                && !clz.equals(String.class) && !clz.equals(JsonPrimitive.class)) {
            Field[] declared = clz.getDeclaredFields();
            for (Field f : declared) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod))
                    continue;
                f.setAccessible(true);
                fields = ArrayPlus.append(fields, f);
            }
            clz = scanSuper ? clz.getSuperclass() : null;
        }
        return fields;
    }

    public static String buildPackageName(String... packageName){
        // With no parts it returns ""; otherwise ("a", "b") gives "a.b".
        if(packageName.length == 0){
            return "";
        }
        return String.join(".", packageName);
    }

    public static String buildQualifiedName(String packageName, String... packages){
        // With no further parts the result is "", not packageName; ("a", "b", "c") gives "a.b.c".
        if(packages.length == 0){
            return "";
        }
        StringBuilder qualifiedNameBuilder = new StringBuilder();
        qualifiedNameBuilder.append(packageName);
        for(String next : packages){
            qualifiedNameBuilder.append("."+next);
        }
        return qualifiedNameBuilder.toString();
    }
}
