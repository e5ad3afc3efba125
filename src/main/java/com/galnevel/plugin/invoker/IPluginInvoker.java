package com.galnevel.plugin.invoker;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.dto.EntUserIdTriple;
import com.galnevel.plugin.request.PluginWebhookHttpReq;
import com.galnevel.util.net.server.pluginwebhook.IWebhookStatusCallback;

import java.util.Map;

/**
 * Entry point for running a plugin's APIs and its webhooks, whatever the plugin type.
 */
public interface IPluginInvoker {

    /**
     * Invoke the plugin
     *
     * @param authTriple      the authentication
     * @param pluginApiId     the plugin api id
     * @param formValue       the input form value
     * @param responseMonitor the response
     */
    void invoke(EntUserIdTriple authTriple,
                Types.PluginApiId pluginApiId,
                FormValueRaw formValue,
                IPluginApiResponseCallBack responseMonitor);

    /**
     * Invoke the plugin
     *
     * @param req       the plugin webhook req wrapper
     * @param rawParams params used to resolve the http req
     * @param monitor   the response
     */
    void invokeWebhook(PluginWebhookHttpReq req,
                       Map<String, Types.MetaIdForm> rawParams,
                       IWebhookStatusCallback monitor);

}
