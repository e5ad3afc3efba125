/*
 * Chooses how a deployed plugin is invoked from its deploy type and hands off to the matching
 * factory singleton. Jar and dev deployments read the package name and config form id from their
 * own entry in the plugin's resource map, then share the same reflective build. Rpc needs neither
 * and builds from the deploy config alone. Any other type raises IllegalStateException, and a null
 * type fails in the switch itself with NullPointerException.
 */
package com.galnevel.plugin.invoker;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.StudioEntDeployPlugin;
import com.galnevel.api.meta.base.dto.StudioEntPlugin;
import com.galnevel.api.meta.base.dto.StudioEntPluginDev;
import com.galnevel.api.meta.base.dto.StudioEntPluginJar;
import com.galnevel.plugin.base.PluginInitializationException;

import java.io.File;

public class PluginInvokerFactory {

    public static IPluginInvoker createInvoker(Types.EntId entId,
                                               File entDirectory,
                                               StudioEntPlugin entPlugin,
                                               StudioEntDeployPlugin deployPlugin) throws PluginInitializationException {
        Types.EnumDefnPluginResources pluginType = deployPlugin.pluginType;
        return switch (pluginType) {
            case jar -> {
                // The jar entry of the resource map must be present here; the dev branch reads the
                // dev entry instead.
                StudioEntPluginJar jar = entPlugin.pluginResourceMap.jar;
                String pluginPackageName = jar.packageNameVar;
                Types.MetaIdForm pluginConfigFormId = jar.pluginConfigFormId;
                yield PluginInvokerFactoryJar.INSTANCE
                        .create(entId, entDirectory, entPlugin, deployPlugin, pluginPackageName, pluginConfigFormId);
            }
            case dev -> {
                StudioEntPluginDev dev = entPlugin.pluginResourceMap.dev;
                String pluginPackageName = dev.packageNameVar;
                Types.MetaIdForm pluginConfigFormId = dev.pluginConfigFormId;
                yield PluginInvokerFactoryDev.INSTANCE
                        .create(entId, entDirectory, entPlugin, deployPlugin, pluginPackageName, pluginConfigFormId);
            }
            case rpc -> PluginInvokerFactoryRpc.INSTANCE.create(entId, entPlugin, deployPlugin);
            default -> throw new IllegalStateException("Invalid plugin type");
        };
    }

    /**
     * Only the static method is used, so instances are blocked.
     */
    private PluginInvokerFactory() {
    }

}
