/*
 * Adds a plugin id to the settings inherited from DefnStudioPickFieldId.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

/**
 * 选择插件字段
 */
public class DefnStudioPickPluginFieldId extends DefnStudioPickFieldId {

    public Types.MetaIdPlugin pluginId;

}
