/*
 * Drives one running agent through three plugin reloads in a fixed order. Each reload starts from
 * the example definition in examples/plugin-example/plugin-defn.json, edits it, and sends it as an
 * agentEnt change. The first test serves the rpc plugin from a loopback HttpServer that logs each
 * call in rpcCalls. The second switches to the dev type, so the plugin's classes come from the
 * classpath. The third breaks the jar's md5 and expects the agent process to exit. The agent and
 * the server are shared static state, so @Order matters: the third test ends the agent.
 */
package com.galnevel.plugin;

import com.galnevel.AgentRun;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static com.galnevel.plugin.PluginJobsTest.greeting;
import static com.galnevel.plugin.PluginJobsTest.payload;
import static com.galnevel.plugin.PluginJobsTest.statuses;
import static org.assertj.core.api.Assertions.assertThat;

/**
 * The rpc and dev plugins and the jar's md5 check: the enterprise's deploy entry is changed on the stand-in and
 * its agentEnt topic pushed, so the running agent reloads it as an rpc plugin (served here), a dev
 * plugin (the example's classes on the agent's classpath), and last a jar whose md5 does not match.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PluginRpcDevTest {
    /**
     * JUnit creates this directory once for the whole class. The agent's home lives under it, and
     * the dev test looks inside it.
     */
    @TempDir
    static Path home;
    private static AgentRun run;
    /**
     * Bound to port 0 so the OS picks a free port, which the rpc test reads back to build the
     * plugin URL.
     */
    private static HttpServer rpcPlugin;
    /**
     * The server's handler thread appends while the test thread reads. Each entry has the form
     * "METHOD path body".
     */
    private static final List<String> rpcCalls = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        // The rpc plugin: answers {payload: {greeting}} computed from the request's payload.name
        rpcPlugin = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Handles every path under /greeter/; the rpc test expects the agent to call
        // /greeter/Greet.
        rpcPlugin.createContext("/greeter/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            rpcCalls.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + body);
            // Expects a JSON body whose payload object holds a string name.
            String name = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("payload").get("name").getAsString();
            // For example, payload.name "Remote" gives {"payload": {"greeting": "Hi from rpc,
            // Remote!"}}, which is the greeting the rpc test asserts.
            byte[] reply = ("{\"payload\": {\"greeting\": \"Hi from rpc, " + name + "!\"}}").getBytes(StandardCharsets.UTF_8);
            // A positive length fixes the response size, so it must be the exact byte count of
            // reply.
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        // Started before the agent exists, so it is already listening when the first test points
        // the agent at it.
        rpcPlugin.start();
        run = new AgentRun(home, false, Path.of("target/plugin-example.jar").toAbsolutePath().toString());
        // Runs once, so every test starts with an agent that is signed in and loaded.
        run.signInAndLoad("alice@example.com", "alice-pass");
    }

    @AfterAll
    static void stop() throws Exception {
        // The null checks cover a failure in start that happened before these fields were set.
        if (run != null) run.close();
        if (rpcPlugin != null) rpcPlugin.stop(0);
    }

    @Test
    @Order(1)
    void rpcPluginIsCalledAtItsUrlAndItsReplyAccepted() {
        String url = "http://127.0.0.1:%d/greeter/".formatted(rpcPlugin.getAddress().getPort());
        // Keeps the file's plugin map but deploys it as type rpc, with $Url set to this server,
        // then waits for the agent to reload.
        reload(definition().getAsJsonObject("entPluginMap"), deploy("rpc", "{\"$Url\": {\"value\": \"" + url + "\"}}"));

        JsonObject msg = request("request_rpc1", "Remote");
        assertThat(greeting(msg.getAsJsonObject("responseFormValue"))).isEqualTo("Hi from rpc, Remote!");
        // Exactly one call is expected: the reload itself does not reach the plugin, only the
        // Greet request does.
        assertThat(rpcCalls).hasSize(1);
        String call = rpcCalls.get(0);
        assertThat(call).startsWith("POST /greeter/Greet ");
        // Strips the method and path prefix, which leaves the JSON body the agent posted.
        JsonObject body = JsonParser.parseString(call.substring("POST /greeter/Greet ".length())).getAsJsonObject();
        assertThat(body.get("pluginId").getAsString()).isEqualTo("plugin_greeter");
        assertThat(body.get("pluginApiId").getAsString()).isEqualTo("pluginapi_greet");
        assertThat(body.getAsJsonObject("payload").get("name").getAsString()).isEqualTo("Remote");
    }

    @Test
    @Order(2)
    void devPluginRunsFromTheClasspath() {
        // A fresh parse of the file, so the rpc test's edits do not carry over.
        JsonObject plugins = definition().getAsJsonObject("entPluginMap");
        // Replaces the resource map with a dev entry that names the package to load classes from.
        plugins.getAsJsonObject("map").getAsJsonObject("metaplugin_greeter")
                .add("pluginResourceMap", JsonParser.parseString("{\"dev\": {\"packageNameVar\": \"com.example.greeter\"}}"));
        reload(plugins, deploy("dev", "{}"));

        JsonObject msg = request("request_dev1", "Dev");
        assertThat(greeting(msg.getAsJsonObject("responseFormValue"))).isEqualTo("Hello, Dev!");
        assertThat(home.resolve("galnevel.ai/.private/ent_acme")).isEmptyDirectory(); // no jar: classes from the classpath
    }

    @Test
    @Order(3)
    void jarWithAnotherMd5IsDeletedAndTheAgentExits() throws Exception {
        JsonObject plugins = definition().getAsJsonObject("entPluginMap");
        // Overwrites the jar entry's recorded md5 with a digest that the test expects the built
        // jar not to match.
        plugins.getAsJsonObject("map").getAsJsonObject("metaplugin_greeter").getAsJsonObject("pluginResourceMap")
                .getAsJsonObject("jar").getAsJsonObject("uploadJarMap").getAsJsonObject("map")
                .getAsJsonObject("mediajar_plugin-example.jar").addProperty("md5", "0123456789abcdef0123456789abcdef");
        // Counts the status entries before the change, so the final check looks only at the
        // entries added after it.
        int count = statuses(run).size();
        // Uses change, not reload, because the agent is expected to exit rather than come back
        // active.
        change(plugins, deploy("jar", "{}"));

        assertThat(run.agent.waitFor(AgentRun.WAIT_MS, TimeUnit.MILLISECONDS)).as("agent exited").isTrue();
        assertThat(run.agent.exitValue()).isEqualTo(1);
        assertThat(run.log()).contains("Failed to verify jar file content, entId = ent_acme, file = mediajar_plugin-example.jar");
        assertThat(home.resolve("galnevel.ai/.private/ent_acme/mediajar_plugin-example.jar")).doesNotExist();
        // Only one new status follows, and it is inactive: no active status comes, because the
        // agent has exited.
        assertThat(statuses(run).subList(count, statuses(run).size())).containsExactly(false);
    }

    /**
     * Parses the file again on each call, so callers may change the result freely.
     */
    private static JsonObject definition() {
        try {
            return JsonParser.parseString(Files.readString(Path.of("examples/plugin-example/plugin-defn.json"))).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * For example, deploy("dev", "{}") gives keys [metaplugin_greeter] and one entry with
     * pluginType dev and an empty config map. configValueMap is pasted in as raw JSON.
     */
    private static JsonObject deploy(String pluginType, String configValueMap) {
        return JsonParser.parseString("""
                {"keys": ["metaplugin_greeter"], "map": {"metaplugin_greeter": {"metaId": "metaplugin_greeter",
                 "pluginType": "%s", "pluginConfigFormValueMap": %s}}}""".formatted(pluginType, configValueMap)).getAsJsonObject();
    }

    /** Changes the enterprise's plugin maps on the stand-in and pushes its agentEnt topic. */
    private static void change(JsonObject entPluginMap, JsonObject entDeployPluginMap) {
        JsonObject body = new JsonObject();
        body.addProperty("entId", "ent_acme");
        body.add("entPluginMap", entPluginMap);
        body.add("entDeployPluginMap", entDeployPluginMap);
        // Stubbed before the topic push, so whatever the push triggers already sees the new maps.
        run.stub("agentEnt", body.toString());
        run.stub("push/topic", "{\"type\": \"agentEnt\", \"aboutId\": \"ent_acme\", \"artifactId\": \"ent_global\"}");
    }

    /** As change, then waits until the agent has marked itself inactive and active again. */
    private static void reload(JsonObject entPluginMap, JsonObject entDeployPluginMap) {
        int count = statuses(run).size();
        change(entPluginMap, entDeployPluginMap);
        // The reload adds two status entries.
        run.await("reloaded", () -> statuses(run).size() >= count + 2);
        // Checks the order of the pair: first inactive, then active.
        assertThat(statuses(run).subList(count, count + 2)).containsExactly(false, true);
    }

    /** Pushes a Greet request and returns the pluginApiResponseAccept the stand-in got for it. */
    private static JsonObject request(String requestId, String name) {
        run.stub("push/pluginApiRequest", "{\"payload\": " + payload(requestId, name) + "}");
        // Polls until the agent has posted a response accept carrying this request id.
        run.await("response accepted", () -> !run.received("agent/pluginApiResponseAccept", "requestId", requestId).isEmpty());
        return run.received("agent/pluginApiResponseAccept", "requestId", requestId).get(0);
    }
}
