/*
 * Builds invokers for dev plugins by reusing the jar build but swapping the class loader. Because
 * the inherited create calls createClassLoader on this instance, the override below takes effect
 * inside that flow, and no uploaded jar list is read. The finished jar invoker is then wrapped in
 * PluginInvokerDev.
 */
package com.galnevel.plugin.invoker;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.StudioEntDeployPlugin;
import com.galnevel.api.meta.base.dto.StudioEntPlugin;
import com.galnevel.api.meta.base.dto.StudioEntPluginResourceMap;
import com.galnevel.plugin.base.PluginInitializationException;

import java.io.File;

class PluginInvokerFactoryDev extends PluginInvokerFactoryJar {

    static final PluginInvokerFactoryDev INSTANCE = new PluginInvokerFactoryDev();

    /**
     * Using the thread's context loader skips the jar lookup and the com.galnevel package check, so
     * plugin classes must already be on the class path.
     */
    @Override
    ClassLoader createClassLoader(StudioEntPlugin plugin, File entDirectory, StudioEntPluginResourceMap pluginResourceMap) {
        return Thread.currentThread().getContextClassLoader();
    }

    @Override
    public PluginInvokerDev create(Types.EntId entId,
                                   File entDirectory,
                                   StudioEntPlugin plugin,
                                   StudioEntDeployPlugin deployPlugin,
                                   String pluginPackageName,
                                   Types.MetaIdForm pluginConfigFormId) throws PluginInitializationException {
        // The wrap happens only after the whole jar build succeeds; any failure propagates before
        // a dev invoker exists.
        return new PluginInvokerDev(super.create(
                entId,
                entDirectory,
                plugin,
                deployPlugin,
                pluginPackageName,
                pluginConfigFormId));
    }

    private PluginInvokerFactoryDev() {
    }

}
