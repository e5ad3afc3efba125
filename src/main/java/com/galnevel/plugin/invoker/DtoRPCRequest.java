/*
 * Request holder naming a plugin and one of its APIs; the constructor leaves the JSON payload null
 * until a caller assigns it.
 */
package com.galnevel.plugin.invoker;

import com.google.gson.JsonObject;
import com.galnevel.api.meta.base.Types;

public class DtoRPCRequest {

    public Types.PluginId pluginId;
    public Types.PluginApiId pluginApiId;

    public JsonObject payload;

    public DtoRPCRequest(Types.PluginId pluginId, Types.PluginApiId pluginApiId) {
        this.pluginId = pluginId;
        this.pluginApiId = pluginApiId;
    }

}
