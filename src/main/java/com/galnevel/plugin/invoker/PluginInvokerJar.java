/*
 * Runs a plugin's APIs and webhook handler inside this process by creating plugin classes through
 * reflection. invoke turns the raw input into the DTO class registered for the API's input form,
 * builds a fresh context and API instance, and calls execute with an acceptor. The acceptor turns
 * the output DTO back into a FormValue, or turns a PluginApiException into a pluginError EnvError,
 * and hands either to the callback. invokeWebhook loads a class named WebhookExecutor from the
 * plugin package and calls its execute method reflectively. Its outcome becomes an HTTP status,
 * which on success waits for the agent to accept the converted response.
 */
package com.galnevel.plugin.invoker;

import com.galnevel.api.ent.agent.WsocAgent;
import com.galnevel.api.ent.agent.msg.MsgPluginWebhookResponseAccept;
import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.meta.base.dto.StudioEntPlugin;
import com.galnevel.api.meta.base.dto.StudioEntPluginApi;
import com.galnevel.api.nucleus.base.Protocol;
import com.galnevel.api.nucleus.base.dto.EntUserIdTriple;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.plugin.base.AgentApiCtx;
import com.galnevel.plugin.base.AgentPluginCtx;
import com.galnevel.plugin.base.ApiDone;
import com.galnevel.plugin.base.ApiInputNull;
import com.galnevel.plugin.base.IApiDone;
import com.galnevel.plugin.base.IApiInput;
import com.galnevel.plugin.base.IPluginApi;
import com.galnevel.plugin.base.IPluginApiAcceptor;
import com.galnevel.plugin.base.IPluginWebhookAcceptor;
import com.galnevel.plugin.base.PluginApiException;
import com.galnevel.plugin.base.forms.SysForms;
import com.galnevel.plugin.request.PluginWebhookHttpReq;
import com.galnevel.util.AppLog;
import com.galnevel.util.net.server.pluginwebhook.IWebhookStatusCallback;
import com.galnevel.util.plus.ClassPlus;
import com.galnevel.xform.XformDtoToFormValue;
import com.galnevel.xform.XformFormValueToDto;
import com.galnevel.xform.XformFormValueToFormValueRaw;

import io.netty.handler.codec.http.HttpResponseStatus;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

class PluginInvokerJar implements IPluginInvoker {

    /**
     * Stores the lookup tables built for the plugin: form id to DTO class, and API id to
     * implementation class.
     */
    protected PluginInvokerJar(Types.EntId entId,
                               AgentPluginCtx pluginCtx,
                               Class<? extends AgentApiCtx> apiCtxCls,
                               StudioEntPlugin plugin,
                               ClassLoader classLoader,
                               Map<Types.MetaIdForm, Class<?>> formClassMap,
                               Map<Types.PluginApiId, Class<? extends IPluginApi<?, ?, ?>>> pluginApiIdClassMap) {
        this.entId = entId;
        this.pluginCtx = pluginCtx;
        this.apiCtxCls = apiCtxCls;
        this.plugin = plugin;
        this.classLoader = classLoader;
        this.formClassMap = formClassMap;
        this.pluginApiIdClassMap = pluginApiIdClassMap;
    }

    /**
     * Shares the same map, loader and plugin references as the source invoker rather than
     * rebuilding them.
     */
    public PluginInvokerJar(PluginInvokerJar invoker) {
        this(invoker.entId, invoker.pluginCtx, invoker.apiCtxCls, invoker.plugin, invoker.classLoader,
                invoker.formClassMap, invoker.pluginApiIdClassMap);
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public void invoke(EntUserIdTriple entUserIdTriple, Types.PluginApiId pluginApiId, FormValueRaw input, IPluginApiResponseCallBack callBack) {

        // These two steps run before the try, so an exception from form lookup or input conversion
        // propagates to the caller instead of reaching callBack.setError.
        DefnForm inputForm = getForm(plugin, pluginApiId, true);
        IApiInput apiInput = xformInput(inputForm, input);

        try {
            // A missing API id gives a null class, and the resulting NullPointerException is
            // caught below and reported as a plugin error; the class needs a no-argument
            // constructor.
            Class<IPluginApi<AgentApiCtx, IApiInput, IApiDone>> apiCls =
                (Class<IPluginApi<AgentApiCtx, IApiInput, IApiDone>>) pluginApiIdClassMap.get(pluginApiId);
            IPluginApi<AgentApiCtx, IApiInput, IApiDone> api = apiCls.getDeclaredConstructor().newInstance();

            // getDeclaredConstructor matches parameter types exactly, so the context class needs a
            // constructor taking precisely pluginCtx's runtime class, not a supertype.
            AgentApiCtx apiCtx = apiCtxCls.getDeclaredConstructor(pluginCtx.getClass()).newInstance(pluginCtx);
            apiCtx.setEntUserIdTriple(entUserIdTriple);

            api.execute(apiCtx, apiInput, new IPluginApiAcceptor() {
                @Override
                public void error(PluginApiException exception) {
                    EnvError error = createEnvPluginError(exception.message, exception.messageParams);
                    callBack.setError(error);
                }

                @Override
                public void success(IApiDone output) {
                    FormValue outputFormValue;
                    // Exact class equality: a bare ApiDone carries no fields and yields an empty,
                    // ordered value map, while any subclass, even of ApiDone, is converted through
                    // the output form.
                    if (output.getClass().equals(ApiDone.class)) {
                        FormValue formValue = new FormValue();
                        formValue.valueMap = new LinkedHashMap<>();
                        outputFormValue = formValue;
                    } else {
                        DefnForm outputForm = getForm(plugin, pluginApiId, false);
                        outputFormValue = XformDtoToFormValue.INSTANCE.xform(outputForm, output);
                    }
                    callBack.setResult(outputFormValue);
                }
            });

        } catch (PluginApiException exception) {
            EnvError error = createEnvPluginError(exception.message, exception.messageParams);
            callBack.setError(error);
        } catch (Exception exception) {
            // Any other failure keeps this format string and passes the exception's own message as
            // its single parameter.
            String errorMessage = "Failed to execute plugin api. Error message: %s";
            String[] errorParams = new String[] { exception.getMessage() };
            callBack.setError(createEnvPluginError(errorMessage, errorParams));
        }
    }

    @Override
    @SneakyThrows
    public void invokeWebhook(PluginWebhookHttpReq input, Map<String, Types.MetaIdForm> formNameIdMap, IWebhookStatusCallback callback) {

        // Built outside the try; with @SneakyThrows a reflective failure here leaves the method as
        // an exception instead of setting a status.
        AgentApiCtx apiCtx = apiCtxCls.getDeclaredConstructor(pluginCtx.getClass()).newInstance(pluginCtx);
        // PluginInvokerDev instances read the dev resource's package name; all others read the jar
        // resource's.
        final String pluginPackageName = ((this instanceof PluginInvokerDev) ?
                plugin.pluginResourceMap.dev.packageNameVar : plugin.pluginResourceMap.jar.packageNameVar);

        // the plugin's webhook handler is looked up by name in the plugin package
        String webhookExecutorClassName = ClassPlus.buildQualifiedName(pluginPackageName, "WebhookExecutor");
        try {
            // A plugin without this class gets 501 from the ClassNotFoundException branch.
            Class<?> webhookExecutorCls = classLoader.loadClass(webhookExecutorClassName);
            Object webHookExecutorInstance = webhookExecutorCls.getConstructor().newInstance();
            // The first parameter must be exactly apiCtxCls, and the method must be declared on
            // WebhookExecutor itself, since getDeclaredMethod ignores inherited methods.
            Method webHookExecutorExecuteMethod = webhookExecutorCls.getDeclaredMethod("execute", apiCtxCls, PluginWebhookHttpReq.class, IPluginWebhookAcceptor.class);

            IPluginWebhookAcceptor pluginHookAcceptor = new IPluginWebhookAcceptor() {
                @Override
                public void error(PluginApiException exception) {
                    // Any plugin-reported error becomes a plain 500; the exception's message is
                    // not forwarded.
                    callback.setStatus(HttpResponseStatus.INTERNAL_SERVER_ERROR);
                }

                @Override
                public void success(IApiDone output) {
                    // The output's simple class name is the lookup key, so an output class named
                    // OrderCreated is resolved through the entry "OrderCreated".
                    String formName = output.getClass().getSimpleName();
                    MsgPluginWebhookResponseAccept msg = new MsgPluginWebhookResponseAccept();
                    msg.entId = entId;
                    msg.pluginId = plugin.metaId;
                    Types.MetaIdForm formId = formNameIdMap.get(formName);
                    msg.formId = formId;

                    DefnForm outputForm = plugin.pluginFormMap.get(formId);
                    // Converted in two steps: DTO to FormValue with the plugin's form, then to the
                    // raw form sent to the agent.
                    msg.responseFormValue = XformFormValueToFormValueRaw.xform(XformDtoToFormValue.INSTANCE.xform(outputForm, output));

                    // The status is set only when the agent replies: an error is logged and gives
                    // 500, otherwise 200.
                    WsocAgent.pluginWebhookResponseAccept(msg, (e)->{
                        if (e.error != null) {
                            LOG.info(Protocol.getErrorMessage(e.error));
                            callback.setStatus(HttpResponseStatus.INTERNAL_SERVER_ERROR);
                        } else {
                            callback.setStatus(HttpResponseStatus.OK);
                        }
                    });
                }
            };
            // Exceptions thrown by the plugin's execute arrive wrapped by Method.invoke and end in
            // the generic branch as 500.
            webHookExecutorExecuteMethod.invoke(webHookExecutorInstance, apiCtx, input, pluginHookAcceptor);
        } catch (ClassNotFoundException exception) {
            LOG.info(exception,"Not implemented");
            callback.setStatus(HttpResponseStatus.NOT_IMPLEMENTED);
        } catch (Exception exception) {
            LOG.info(exception,"Internal Server error");
            callback.setStatus(HttpResponseStatus.INTERNAL_SERVER_ERROR);
        }
    }

    private IApiInput xformInput(DefnForm inputForm, FormValueRaw formValueRaw) {

        // no input form
        if (inputForm == null) return ApiInputNull.instance;

        // The DTO class comes from the map filled for this plugin, keyed by the form's metaId.
        Class<? extends IApiInput> inputCls = (Class<? extends IApiInput>) formClassMap.get(inputForm.metaId);

        IApiInput apiInput = XformFormValueToDto.INSTANCE.xform(inputForm, formValueRaw, inputCls);

        return apiInput;
    }

    /**
     * System form ids resolve from SysForms, others from the plugin's own form map; a null id
     * skips the system check and goes to the plugin map lookup.
     */
    private DefnForm getForm(StudioEntPlugin plugin, Types.PluginApiId pluginApiId, boolean isInputForm) {
        StudioEntPluginApi pluginApi = plugin.pluginApiIdMap.get(pluginApiId);
        Map<Types.MetaIdForm, DefnForm> pluginFormMap = plugin.pluginFormMap;
        Types.MetaIdForm formId = isInputForm ? pluginApi.inputFormId : pluginApi.outputFormId;
        return formId != null && SysId.isSystemId(formId) ? SysForms.getSystemDefnForm(formId) : pluginFormMap.get(formId);
    }

    @NotNull
    private static EnvError createEnvPluginError(String message, String[] messageParams) {
        EnvError error = new EnvError();
        error.errorParams = messageParams;
        error.errorMessage = message;
        error.errorCode = com.galnevel.api.nucleus.base.Types.EnumEnvErrorCode.pluginError;
        return error;
    }
    /**
     * Sent as the entity id in every webhook response message.
     */
    private final Types.EntId entId;

    private final AgentPluginCtx pluginCtx;

    /**
     * Instantiated afresh for each API call and webhook.
     */
    private final Class<? extends AgentApiCtx> apiCtxCls;

    private final StudioEntPlugin plugin;

    /**
     * Used to load the plugin's WebhookExecutor by qualified name.
     */
    private final ClassLoader classLoader;

    private static final AppLog LOG = new AppLog(PluginInvokerJar.class);

    private static final String FORM = "form";

    private static final String API = "api";

    /**
     * Maps each input form id to the DTO class that XformFormValueToDto fills.
     */
    private final Map<Types.MetaIdForm, Class<?>> formClassMap;

    /**
     * Maps each API id to its implementation class, instantiated once per call.
     */
    private final Map<Types.PluginApiId, Class<? extends IPluginApi<?, ?, ?>>> pluginApiIdClassMap;
}
