/*
 * Maps any form component definition to its meta id, the key used in form value maps.
 */
package com.galnevel.xform;

import com.galnevel.api.meta.base.Types.MetaIdComp;
import com.galnevel.api.meta.base.dto.DefnComp;
import com.galnevel.api.meta.base.dto.DefnField;
import com.galnevel.api.meta.base.dto.DefnGrid;
import com.galnevel.api.meta.base.dto.DefnSection;
import com.galnevel.api.meta.base.dto.DefnTab;

public class XformUtil {

    public static MetaIdComp getMetaId(DefnComp comp) {
        // Section, tab and grid read their own class's id; every other type must be a DefnField,
        // or the cast fails.
        return switch(comp.type) {
            case section -> ((DefnSection) comp).metaId;
            case tab -> ((DefnTab) comp).metaId;
            case grid -> ((DefnGrid) comp).metaId;
            default -> ((DefnField) comp).metaId;
        };
    }


}
