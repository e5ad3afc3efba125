package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Entity action
 * - use to define action that can be triggered by user by clicking the button.
 */
public class StudioEntAction extends StudioBase {

    /**
     * Identifies this action; StudioEntActionMap stores actions under this id.
     */
    public Types.MetaIdAction metaId;

    /**
     * Kind of action; subclasses such as StudioEntActionReport add the settings for their kind.
     */
    public Types.EnumDefnKindAction kind;

    @Nullable
    public String tooltip;

    @Nullable
    public String icon;

    /**
     * Details of the action; this field is required.
     */
    public StudioDetails details;

    /**
     * Values preset for components when the action starts, keyed by component id.
     */
    @Nullable
    public Map<Types.MetaIdComp, Object> defaultValueMap;

    /**
     * When true the side panel is shown wider for this action.
     */
    @Nullable
    public Boolean increaseAsideWidth;

}
