/*
 * Adds a plugin id to the component picker settings it inherits.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

/**
 * 插件form组件选择
 */
public class DefnStudioPickPluginCompId extends DefnStudioPickCompId {

    public Types.MetaIdPlugin pluginId;

}
