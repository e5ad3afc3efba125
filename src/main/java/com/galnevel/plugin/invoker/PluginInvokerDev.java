/*
 * Invoker type for dev plugins, built by passing a finished jar invoker to the superclass
 * constructor.
 */
package com.galnevel.plugin.invoker;

class PluginInvokerDev extends PluginInvokerJar {

    protected PluginInvokerDev(PluginInvokerJar invoker) {
        super(invoker);
    }

}
