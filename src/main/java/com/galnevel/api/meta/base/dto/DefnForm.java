package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * A form: every component by id in compMap, laid out from the composite displayCompositeId.
 */
public class DefnForm {
    public Types.MetaIdForm metaId;

    public Symbol name;

    public Map<Types.MetaIdComp, DefnComp> compMap;

    /**
     * Root composite the layout is built from; compMap alone lists components but gives no layout.
     */
    public Types.MetaIdComposite displayCompositeId;

    @Nullable
    public DefnDtoPermissionMatrix permissionMatrix;
}
