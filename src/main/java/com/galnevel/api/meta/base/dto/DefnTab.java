package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

/**
 * Tabs over the composites of tabIdSet; it holds no value itself.
 */
public class DefnTab extends DefnComp {
    /**
     * Typed as a composite id, the same type as DefnForm.displayCompositeId.
     */
    public Types.MetaIdComposite metaId;

    public Types.MetaIdComp[] tabIdSet;
}
