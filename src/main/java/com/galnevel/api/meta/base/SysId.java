package com.galnevel.api.meta.base;

import com.galnevel.util.plus.StringPlus;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The root of every id. An id string carries its type: {@code <tag>_<value>}, where the tag is the
 * id class's simple name without "Id", lower-cased ("ent_…", "row_…", "metafield_…", "mediajar_…").
 * System ids start with "$": "$Form…" names a MetaIdForm, any other "$…" a MetaIdField.
 */
public class SysId implements Comparable<SysId> {
    private static final String SEP = "_";
    private static final Map<String, Class<? extends SysId>> TAG_CLASS_MAP = new HashMap<>();
    private static final Map<Class<? extends SysId>, String> CLASS_TAG_MAP = new HashMap<>();

    static {
        for (Class<?> cls : Types.class.getDeclaredClasses()) {
            if (SysId.class.isAssignableFrom(cls) && !Modifier.isAbstract(cls.getModifiers())) {
                @SuppressWarnings("unchecked") Class<? extends SysId> idClass = (Class<? extends SysId>) cls;
                String tag = toTag(idClass);
                TAG_CLASS_MAP.put(tag, idClass);
                CLASS_TAG_MAP.put(idClass, tag);
            }
        }
    }

    /**
     * Set only by newInstance. equals, hashCode and compareTo read it without a null check, so
     * build ids through create or nextId.
     */
    private String id;

    protected SysId() {
    }

    private static String toTag(Class<? extends SysId> cls) {
        // Cuts "Id" out and lower-cases the rest: MetaIdForm gives "metaform", EntUserId gives
        // "entuser".
        return cls.getSimpleName().replace("Id", "").toLowerCase();
    }

    /**
     * Builds the concrete id class the string names; null or blank gives null, a string of no
     * known type throws AssertionError.
     */
    @SuppressWarnings("unchecked")
    public static <T extends SysId> T create(@Nullable String id) {
        if (id == null || id.isBlank()) return null;
        Class<? extends SysId> cls;
        if (id.startsWith("$")) {
            // Checked before any tag lookup: "$FormPickTree" builds a MetaIdForm, "$RowId" a
            // MetaIdField.
            cls = id.startsWith("$Form") ? Types.MetaIdForm.class : Types.MetaIdField.class;
        } else {
            int sep = id.indexOf(SEP);
            // The tag is whatever precedes the first "_", so the value part may hold more "_". A
            // leading "_", or none at all, gives no class.
            cls = sep > 0 ? TAG_CLASS_MAP.get(id.substring(0, sep)) : null;
            // Thrown directly, so it fires even with assertions off. "ent_", with an empty value
            // part, is rejected too.
            if (cls == null || sep == id.length() - 1) throw new AssertionError("Invalid id, " + id);
        }
        return (T) newInstance(cls, id);
    }

    public static SysId[] create(String[] ids) {
        if (ids == null) return null;
        SysId[] sysIds = new SysId[ids.length];
        for (int i = 0; i < ids.length; i++) sysIds[i] = create(ids[i]);
        return sysIds;
    }

    public static <T extends SysId> T nextId(Class<T> cls) {
        return nextId(cls, StringPlus.newGuid());
    }

    /** An id of the class with the given value part, the same each time for the same value. */
    public static <T extends SysId> T nextId(Class<T> cls, String value) {
        String tag = CLASS_TAG_MAP.get(cls);
        if (tag == null) throw new AssertionError("Not an id class, " + cls.getName());
        return newInstance(cls, tag + SEP + value);
    }

    private static <T extends SysId> T newInstance(Class<T> cls, String id) {
        try {
            T sysId = cls.getDeclaredConstructor().newInstance();
            ((SysId) sysId).id = id;
            return sysId;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static String toString(@Nullable SysId sysId) {
        return sysId == null ? null : sysId.id;
    }

    public static boolean isSystemId(@Nullable SysId sysId) {
        return sysId != null && sysId.id.startsWith("$");
    }

    public String getId() {
        return id;
    }

    public boolean is(Class<? extends SysId> cls) {
        return cls.isInstance(this);
    }

    @Override
    public int compareTo(SysId o) {
        // Plain string order, so ids sort by tag first.
        return id.compareTo(o.id);
    }

    @Override
    public boolean equals(Object o) {
        // Only the string counts, not the class, unlike AnyName and AnyValue.
        return o instanceof SysId && ((SysId) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
