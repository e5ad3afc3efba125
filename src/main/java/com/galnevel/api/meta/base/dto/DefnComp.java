package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * Base of every form component. The JSON "type" picks the concrete class (see GsonPlus and
 * EnumDefnCompTypeFieldValue); the id lives on the subclasses, each with its own id type.
 */
public class DefnComp {
    /**
     * The subclass read from JSON follows this value, so a component's type and its Defn class
     * must agree.
     */
    public Types.EnumDefnCompType type;

    public Symbol name;

    /** Shown name; callers fall back to the name when it is null. */
    @Nullable
    public String label;

    @Nullable
    public DefnDtoPermissionMatrix permissionMatrix;
}
