/*
 * Adds a plugin bundle id to the editable field definition.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

public class DefnStudioPickPluginId extends DefnFieldEditable {

    public Types.PluginBundleId pluginBundleId;
}
