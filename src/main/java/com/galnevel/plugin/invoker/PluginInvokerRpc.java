/*
 * Invokes a plugin's APIs remotely over HTTP instead of loading code. Each call wraps the plugin
 * id, API id and a JSON payload built from the input form in a DtoRPCRequest. The endpoint is the
 * API name resolved against the base URL, and the HTTP verb comes from the API's declared type.
 * GET sends the request JSON URL-encoded in a data query parameter; other verbs send it as the
 * body. The response's payload is converted with the output form and handed to the callback,
 * failures become pluginError EnvErrors, and webhooks are always answered with 501.
 */
package com.galnevel.plugin.invoker;

import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.meta.base.dto.StudioEntPlugin;
import com.galnevel.api.meta.base.dto.StudioEntPluginApi;
import com.galnevel.api.nucleus.base.dto.EntUserIdTriple;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.plugin.base.forms.SysForms;
import com.galnevel.plugin.request.PluginWebhookHttpReq;
import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.net.client.http.HttpException;
import com.galnevel.util.net.client.http.HttpRequest;
import com.galnevel.util.net.client.http.HttpResponse;
import com.galnevel.util.net.client.http.IHttpResponseAcceptor;
import com.galnevel.util.net.server.pluginwebhook.IWebhookStatusCallback;
import com.galnevel.xform.XformFormValueToJsonObject;
import com.galnevel.xform.XformJsonObjToFormValue;

import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

class PluginInvokerRpc implements IPluginInvoker {

    protected PluginInvokerRpc(StudioEntPlugin plugin,
                               String url) {
        this.plugin = plugin;
        this.url = url;
    }

    @Override
    public void invoke(EntUserIdTriple entUserIdTriple, Types.PluginApiId pluginApiId, FormValueRaw input, IPluginApiResponseCallBack callBack) {
        // The payload stays unset when the API has no input form.
        DtoRPCRequest dtoRPCRequest = new DtoRPCRequest(plugin.pluginId, pluginApiId);

        DefnForm inputForm = getForm(plugin, pluginApiId, true);
        if (inputForm != null) {
            dtoRPCRequest.payload = XformFormValueToJsonObject.INSTANCE.xform(inputForm, input);
        }

        StudioEntPluginApi studioEntPluginApi = plugin.pluginApiIdMap.get(pluginApiId);
        Types.EnumDefnPluginApiMethod apiType = studioEntPluginApi.apiType;
        String apiName = studioEntPluginApi.name.name;
        String apiEndPoint = getApiUrl(url, apiName);

        // An unsupported API type throws IllegalStateException out of invoke before any request is
        // made.
        HttpMethod httpMethod = getHttpMethod(apiType);

        IHttpResponseAcceptor responseAcceptor = new IHttpResponseAcceptor() {
            @Override
            public void accept(Throwable error) {
                setError(callBack, error);
            }

            @Override
            public void accept(HttpResponse response) {
                try {
                    // A failure reading the body raises HttpException, which is reported as a
                    // plugin error below.
                    String responseString = response.readString();
                    LOG.debug("Rpc response name = %s, method = %s, data = %s".formatted(apiEndPoint, httpMethod, responseString));
                    DefnForm outputForm = getForm(plugin, pluginApiId, false);
                    if (outputForm != null) {
                        DtoRPCResponse dtoRPCResponse = GsonPlus.fromJson(DtoRPCResponse.class, responseString);
                        FormValue formValue = XformJsonObjToFormValue.INSTANCE.xform(outputForm, dtoRPCResponse.payload);
                        callBack.setResult(formValue);
                    } else {
                        // With no output form the body is logged but not parsed, and an empty
                        // FormValue is returned.
                        callBack.setResult(new FormValue());
                    }
                } catch (HttpException exception) {
                    setError(callBack, exception);
                }
            }
        };

        String rpcPayload = GsonPlus.toJsonString(dtoRPCRequest);
        LOG.debug("Rpc request name = %s, method = %s, data = %s".formatted(apiEndPoint, httpMethod, rpcPayload));

        if (httpMethod.equals(HttpMethod.GET)) {
            // Form encoding with the platform default charset, e.g. {"a":1} becomes
            // %7B%22a%22%3A1%7D and spaces become '+'.
            String data = URLEncoder.encode(rpcPayload);
            String apiUrlWithData = String.format("%s?data=%s", apiEndPoint, data);
            HttpRequest request = new HttpRequest(httpMethod.name(), apiUrlWithData);
            request.execute(responseAcceptor);
        } else {
            HttpRequest request = new HttpRequest(httpMethod.name(), apiEndPoint);
            request.execute(rpcPayload, responseAcceptor);
        }
    }

    /**
     * A malformed base URL or API name yields an empty string instead of an exception.
     */
    private String getApiUrl(String baseUrl, String apiName) {
        try {
            URL url = new URL(baseUrl);
            URL apiUrl = new URL(url, apiName);
            return apiUrl.toString();
        } catch (Exception ex) {
            return "";
        }
    }

    private HttpMethod getHttpMethod(Types.EnumDefnPluginApiMethod apiMethod) {
        switch (apiMethod) {
            case post:
                return HttpMethod.POST;
            case get:
                return HttpMethod.GET;
            case put:
                return HttpMethod.PUT;
            case delete:
                return HttpMethod.DELETE;
            case patch:
                return HttpMethod.PATCH;
            default:
                throw new IllegalStateException("Unsupported http method");
        }
    }

    @Override
    public void invokeWebhook(PluginWebhookHttpReq input, Map<String, Types.MetaIdForm> formNameIdMap, IWebhookStatusCallback callback) {
        // Remote plugins have no webhook path; every request gets 501.
        callback.setStatus(HttpResponseStatus.NOT_IMPLEMENTED);
    }

    /**
     * Wraps transport and read errors with the throwable's message as the single format parameter.
     */
    private void setError(IPluginApiResponseCallBack callBack, Throwable throwable) {
        String errorMessage = "Failed to execute plugin api. Error message: %s";
        String[] errorParams = new String[] { throwable.getMessage() };
        callBack.setError(createEnvPluginError(errorMessage, errorParams));
    }

    @NotNull
    private EnvError createEnvPluginError(String message, String[] messageParams) {
        EnvError error = new EnvError();
        error.errorParams = messageParams;
        error.errorMessage = message;
        error.errorCode = com.galnevel.api.nucleus.base.Types.EnumEnvErrorCode.pluginError;
        return error;
    }

    /**
     * Same resolution as the jar invoker: system ids from SysForms, others from the plugin's form
     * map.
     */
    DefnForm getForm(StudioEntPlugin plugin, Types.PluginApiId pluginApiId, boolean isInputForm) {
        StudioEntPluginApi pluginApi = plugin.pluginApiIdMap.get(pluginApiId);
        Map<Types.MetaIdForm, DefnForm> pluginFormMap = plugin.pluginFormMap;
        Types.MetaIdForm formId = isInputForm ? pluginApi.inputFormId : pluginApi.outputFormId;
        return formId != null && SysId.isSystemId(formId) ? SysForms.getSystemDefnForm(formId) : pluginFormMap.get(formId);
    }

    private static AppLog LOG = new AppLog(PluginInvokerRpc.class);

    private final StudioEntPlugin plugin;

    /**
     * Base URL that each API name is resolved against.
     */
    private final String url;
}
