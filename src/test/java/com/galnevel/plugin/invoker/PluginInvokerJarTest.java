/*
 * Builds a PluginInvokerJar by hand from the example definition and the built example jar, and
 * runs it without an agent. loadPlugin follows the same class lookups as
 * PluginInvokerFactoryJar.create. It copies the jar into a per-test directory, builds the class
 * loader, and maps each form and each non-webhook api to a class by naming convention. It then
 * runs the plugin loader's init before it builds the invoker. Api calls report back through a
 * callback into Result. The webhook test swaps the static CallFactory.wsoc for a fake that records
 * the sent message, and restore puts the saved factory back after each test.
 */
package com.galnevel.plugin.invoker;

import com.galnevel.api.ent.agent.msg.MsgPluginWebhookResponseAccept;
import com.galnevel.api.ent.agent.sig.SigAgentEnt;
import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.meta.base.dto.StudioEntPlugin;
import com.galnevel.api.meta.base.dto.StudioEntPluginApi;
import com.galnevel.api.meta.base.msg.IMsg;
import com.galnevel.api.meta.base.sig.ISig;
import com.galnevel.api.nucleus.base.CallFactory;
import com.galnevel.api.nucleus.base.ISigAcceptor;
import com.galnevel.api.nucleus.base.IWsocCall;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.api.nucleus.base.dto.EnvSignal;
import com.galnevel.plugin.base.AgentApiCtx;
import com.galnevel.plugin.base.AgentPluginCtx;
import com.galnevel.plugin.base.IPluginApi;
import com.galnevel.plugin.request.PluginWebhookHttpReq;
import com.galnevel.srvc.app.agentEnt.EntWrapper;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.plus.ClassPlus;
import com.galnevel.util.plus.StringPlus;
import com.google.gson.JsonElement;
import io.netty.handler.codec.http.DefaultHttpHeaders;
import io.netty.handler.codec.http.HttpResponseStatus;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Loads the example plugin (target/plugin-example.jar, defined by examples/plugin-example/plugin-defn.json)
 * the way PluginInvokerFactoryJar does and runs it through PluginInvokerJar.
 */
class PluginInvokerJarTest {

    /**
     * These ids match the example definition: the enterprise, the greeter plugin and its greet
     * api.
     */
    private static final Types.EntId ENT_ID = SysId.create("ent_acme");
    private static final Types.MetaIdPlugin PLUGIN_ID = SysId.create("metaplugin_greeter");
    private static final Types.PluginApiId API_GREET = SysId.create("pluginapi_greet");

    /**
     * A new directory for each test, so each test loads its own copy of the jar.
     */
    @TempDir
    File entDir;

    private SigAgentEnt agentEnt;
    private PluginInvokerJar invoker;
    /**
     * CallFactory.wsoc is static and the webhook test replaces it, so it is saved here for restore
     * to put back.
     */
    private CallFactory.IWsocCallFactory savedWsoc;

    @BeforeEach
    void loadPlugin() throws Exception {
        agentEnt = GsonPlus.fromJson(SigAgentEnt.class, Files.readString(Path.of("examples/plugin-example/plugin-defn.json")));
        StudioEntPlugin plugin = agentEnt.entPluginMap.map.get(PLUGIN_ID);
        // The id of the first uploaded jar is used as the file name the class loader finds in
        // entDir.
        String jarName = plugin.pluginResourceMap.jar.uploadJarMap.keys[0].getId();
        // Files.copy fails if the target already exists; entDir is new for each test, so it does
        // not.
        Files.copy(Path.of("target/plugin-example.jar"), entDir.toPath().resolve(jarName));

        // Same names and reflection as PluginInvokerFactoryJar.create
        String pkg = plugin.pluginResourceMap.jar.packageNameVar;
        ClassLoader loader = PluginInvokerFactoryJar.INSTANCE.createClassLoader(plugin, entDir, plugin.pluginResourceMap);
        Map<Types.MetaIdForm, Class<?>> formClassMap = new HashMap<>();
        for (DefnForm form : plugin.pluginFormMap.values()) {
            // The class name is the package, then form, then the form's name in upper camel case.
            formClassMap.put(form.metaId, loader.loadClass(ClassPlus.buildQualifiedName(pkg, "form", StringPlus.toUpperCamelCase(form.name.name))));
        }
        Map<Types.PluginApiId, Class<? extends IPluginApi<?, ?, ?>>> apiClassMap = new HashMap<>();
        for (StudioEntPluginApi api : plugin.pluginApiIdMap.values()) {
            // Webhook apis are skipped, so apiClassMap holds only the other api types.
            if (api.apiType == Types.EnumDefnPluginApiMethod.webhook) continue;
            //noinspection unchecked
            apiClassMap.put(api.pluginApiId, (Class<? extends IPluginApi<?, ?, ?>>) loader.loadClass(
                    ClassPlus.buildQualifiedName(pkg, "api", StringPlus.toUpperCamelCase("Api" + api.name.name))));
        }
        // PluginCtx must have a public constructor that takes an EntId.
        AgentPluginCtx pluginCtx = (AgentPluginCtx) loader.loadClass(pkg + ".PluginCtx").getDeclaredConstructor(Types.EntId.class).newInstance(ENT_ID);
        Class<?> loaderCls = loader.loadClass(pkg + ".PluginLoader");
        // init is looked up by the context's exact runtime class and runs on a new PluginLoader
        // before the invoker is built.
        loaderCls.getDeclaredMethod("init", pluginCtx.getClass()).invoke(loaderCls.getDeclaredConstructor().newInstance(), pluginCtx);
        //noinspection unchecked
        Class<? extends AgentApiCtx> apiCtxCls = (Class<? extends AgentApiCtx>) loader.loadClass(pkg + ".ApiCtx");
        invoker = new PluginInvokerJar(ENT_ID, pluginCtx, apiCtxCls, plugin, loader, formClassMap, apiClassMap);
        // Saved after setup; restore puts it back even when a test fails.
        savedWsoc = CallFactory.wsoc;
    }

    @AfterEach
    void restore() {
        CallFactory.wsoc = savedWsoc;
    }

    @Test
    void apiOutputIsComputedFromItsInput() {
        Result result = invoke("{\"metafield_name\": {\"value\": \"World\"}}");
        // The result is read as soon as invoke returns, which relies on invoke calling back before
        // it returns.
        assertThat(result.error).isNull();
        assertThat(valueOf(GsonPlus.toJsonElement(result.formValue.valueMap), "metafield_greeting")).isEqualTo("Hello, World!");
    }

    @Test
    void failingPluginGivesPluginError() {
        // An empty value map has no name. The plugin's failure comes back as a pluginError with
        // the plugin's own message.
        Result result = invoke("{}");
        assertThat(result.formValue).isNull();
        assertThat(result.error.errorCode).isEqualTo(com.galnevel.api.nucleus.base.Types.EnumEnvErrorCode.pluginError);
        assertThat(result.error.errorMessage).isEqualTo("Name is required");
    }

    @Test
    void webhookSendsTheFormValueThePluginBuilt() {
        AtomicReference<IMsg> sent = new AtomicReference<>();
        // Each call created is a FakeWsocCall sharing sent, whatever signal class, artifact or
        // service is requested.
        CallFactory.wsoc = new CallFactory.IWsocCallFactory() {
            @Override
            public <S extends ISig> IWsocCall<S> create(Class<S> sigCls, Types.ArtifactId artifactId, Types.ServiceName serviceName, String apiName) {
                return new FakeWsocCall<>(sent);
            }
        };
        // An EntWrapper built around this invoker supplies the map from form name to form id for
        // the plugin.
        Map<String, Types.MetaIdForm> formNameIdMap = new EntWrapper(ENT_ID, agentEnt, Map.of(PLUGIN_ID, invoker)).pluginFormNameIdMap.get(PLUGIN_ID);
        AtomicReference<HttpResponseStatus> status = new AtomicReference<>();
        // A POST to the plugin's webhook path, with a plain-text body and no headers.
        PluginWebhookHttpReq req = new PluginWebhookHttpReq("/global/hook/ent_acme/metaplugin_greeter", "POST",
                new DefaultHttpHeaders(), "Ada".getBytes(StandardCharsets.UTF_8));

        invoker.invokeWebhook(req, formNameIdMap, status::set);

        assertThat(status.get()).isEqualTo(HttpResponseStatus.OK);
        // The fake kept the message the webhook sent, and the test expects it to be a response
        // accept.
        MsgPluginWebhookResponseAccept msg = (MsgPluginWebhookResponseAccept) sent.get();
        assertThat(msg.pluginId).isEqualTo(PLUGIN_ID);
        assertThat(msg.formId).hasToString("metaform_greetOutput");
        assertThat(valueOf(GsonPlus.toJsonElement(msg.responseFormValue.valueMap), "metafield_greeting")).isEqualTo("Hello, Ada!");
    }

    private Result invoke(String valueMapJson) {
        // Wraps the value map in a raw form value with a fixed row id.
        FormValueRaw input = GsonPlus.fromJson(FormValueRaw.class, "{\"rowId\": \"row_1\", \"valueMap\": " + valueMapJson + "}");
        Result result = new Result();
        // The first argument is null; the callback fills in whichever side of result applies.
        invoker.invoke(null, API_GREET, input, new IPluginApiResponseCallBack() {
            @Override
            public void setResult(FormValue formValue) {
                result.formValue = formValue;
            }

            @Override
            public void setError(EnvError error) {
                result.error = error;
            }
        });
        return result;
    }

    /**
     * Reads valueMap[fieldId].value as a string; it throws if the field is absent.
     */
    private static String valueOf(JsonElement valueMap, String fieldId) {
        return valueMap.getAsJsonObject().getAsJsonObject(fieldId).get("value").getAsString();
    }

    /**
     * Only the member the callback set is filled; the other stays null.
     */
    private static class Result {
        FormValue formValue;
        EnvError error;
    }

    /** Answers every call at once with an empty, error-free signal and keeps the message sent. */
    private record FakeWsocCall<S extends ISig>(AtomicReference<IMsg> sent) implements IWsocCall<S> {
        /**
         * Records the message, then runs the acceptor at once with an empty signal, so the caller
         * continues on the same thread.
         */
        private IWsocCall<S> answer(IMsg msg, ISigAcceptor<S> acceptor) {
            sent.set(msg);
            acceptor.execute(new EnvSignal<>());
            return this;
        }

        @Override public IWsocCall<S> get(IMsg msg, ISigAcceptor<S> acceptor) { return answer(msg, acceptor); }
        @Override public IWsocCall<S> post(IMsg msg, ISigAcceptor<S> acceptor) { return answer(msg, acceptor); }
        @Override public IWsocCall<S> patch(IMsg msg, ISigAcceptor<S> acceptor) { return answer(msg, acceptor); }
        @Override public IWsocCall<S> put(IMsg msg, ISigAcceptor<S> acceptor) { return answer(msg, acceptor); }
        @Override public IWsocCall<S> delete(IMsg msg, ISigAcceptor<S> acceptor) { return answer(msg, acceptor); }
    }
}
