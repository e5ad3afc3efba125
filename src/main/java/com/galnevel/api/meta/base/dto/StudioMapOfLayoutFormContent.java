/*
 * Form content layouts held as a key array and a map by layout id, plus an optional id naming the
 * aside's default layout.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioMapOfLayoutFormContent extends StudioBase {
    @Nullable
    public Types.MetaIdLayoutFormContent asideDefaultLayoutId;

    public Types.MetaIdLayoutFormContent[] keys;

    public Map<Types.MetaIdLayoutFormContent, StudioDtoLayoutFormContent> map;
}
