/*
 * Extends the plain field definition with an optional option map, alias, system-form flag and
 * excluded form ids; DefnStudioPickPluginFormId adds plugin ids on top of these.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * 实例选择的设置
 */
public class DefnStudioPickFormId extends DefnField {

    @Nullable
    public DefnStudioMapOfDtoOption includeOptionMap;
    @Nullable
    public String alias;
    @Nullable
    public Boolean allowSystemForms;
    @Nullable
    public Types.MetaIdForm[] excludeFormIdSet;
}
