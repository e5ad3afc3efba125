/*
 * Plain data holder for the fields shared by every automation type: id, name and kind, plus
 * optional description, module selection and secondary text.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomation extends StudioBase {

    public Types.MetaIdAutomation metaId;
    public Symbol name;

    // Optional
    @Nullable
    public String description;
    @Nullable
    public StudioModuleSelection modules;

    public Types.EnumDefnKindAutomation kind;

    @Nullable
    public String secondary;

    /**
     * Leaves every field null, including metaId, name and kind, so callers must set those
     * themselves.
     */
    public StudioEntAutomation() {

    }

}
