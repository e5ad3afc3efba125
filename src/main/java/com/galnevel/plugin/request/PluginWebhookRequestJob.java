/*
 * Runnable that passes one webhook request to a plugin invoker, together with that plugin's map
 * from form name to form id and a status callback.
 */
package com.galnevel.plugin.request;

import com.galnevel.api.meta.base.Types;
import com.galnevel.plugin.invoker.IPluginInvoker;
import com.galnevel.util.AppLog;
import com.galnevel.util.net.server.pluginwebhook.IWebhookStatusCallback;

import java.util.Map;

public class PluginWebhookRequestJob implements Runnable {

    private static final AppLog LOG = new AppLog(PluginWebhookRequestJob.class);

    private final PluginWebhookHttpReq pluginWebhookHttpReq;
    private final IPluginInvoker invoker;
    private final Map<String, Types.MetaIdForm> formNameIdMap;
    private final IWebhookStatusCallback callback;

    public PluginWebhookRequestJob(PluginWebhookHttpReq pluginWebhookHttpReq,
                                   IPluginInvoker invoker,
                                   Map<String, Types.MetaIdForm> formNameIdMap,
                                   IWebhookStatusCallback callback) {
        this.pluginWebhookHttpReq = pluginWebhookHttpReq;
        this.invoker = invoker;
        this.formNameIdMap = formNameIdMap;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Unlike PluginApiRequestJob, nothing is caught here, so anything invokeWebhook throws
        // escapes run. The job itself reports nothing beyond what the invoker sends through the
        // callback.
        invoker.invokeWebhook(pluginWebhookHttpReq, formNameIdMap, callback);
    }
}
