/*
 * Extends the editable field definition with a plugin id, which has no nullable mark, plus
 * optional API method filters and excluded plugin API ids.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

/**
 * 插件API的select
 */
public class DefnStudioPickImportPluginApiId extends DefnFieldEditable {
    public Types.MetaIdPlugin metaIdPlugin;
    @Nullable
    public Types.EnumDefnPluginApiMethod[] filterApiMethodSet;
    @Nullable
    public Types.PluginApiId[] excludePluginApiIdSet;
}
