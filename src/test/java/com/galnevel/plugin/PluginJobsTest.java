/*
 * Starts one agent through AgentRun, signs in once for the class, and drives plugin work through
 * stubbed server endpoints and pushed topics. Each check reads what the agent sent back, its log,
 * its SQLite Request table, or the HTTP status of its webhook endpoint. The tests share that agent
 * and run in no fixed order. The admin-role test drops the admin id and restores it in a finally
 * block, so the others keep the admin queue. enqueueAndNotify and reboot each pair a stub change
 * with a push topic, which is what makes the agent act.
 */
package com.galnevel.plugin;

import com.galnevel.AgentRun;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HexFormat;
import java.util.List;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Enterprise load, plugin and guaranteed requests and webhooks with the example plugin
 * (target/plugin-example.jar, served by the stand-in as stubs/data.json's ent_acme names it) through
 * one agent started as the program starts it.
 */
class PluginJobsTest {
    @TempDir
    static Path home;
    private static AgentRun run;

    @BeforeAll
    static void start() throws Exception {
        run = new AgentRun(home, false);
        run.signInAndLoad("alice@example.com", "alice-pass");
    }

    @AfterAll
    static void stop() throws Exception {
        if (run != null) run.close();
    }

    @Test
    void enterpriseLoadKeepsTheCheckedJarAndMarksTheAgentInactiveThenActive() throws Exception {
        // The loaded jar is stored under .private/ent_acme with a mediajar_ prefix on the built
        // file's name.
        Path jar = home.resolve("galnevel.ai/.private/ent_acme/mediajar_plugin-example.jar");
        assertThat(jar).isRegularFile();
        assertThat(md5(jar)).isEqualTo(md5(Path.of("target/plugin-example.jar")));
        // The first two active-status updates for the enterprise are inactive, then active.
        assertThat(statuses(run)).startsWith(false, true);
    }

    @Test
    void pushedRequestRunsThePluginAndItsOutputIsAccepted() {
        // A pushed request carries its payload in the topic itself, with no queue involved.
        run.stub("push/pluginApiRequest", "{\"payload\": " + payload("request_push1", "World") + "}");
        run.await("response accepted", () -> !run.received("agent/pluginApiResponseAccept", "requestId", "request_push1").isEmpty());
        JsonObject msg = run.received("agent/pluginApiResponseAccept", "requestId", "request_push1").get(0);
        assertThat(msg.get("responseActorPath").getAsString()).isEqualTo("actor/test");
        assertThat(greeting(msg.getAsJsonObject("responseFormValue"))).isEqualTo("Hello, World!");
        // A successful run sends no pluginError key at all.
        assertThat(msg.has("pluginError")).isFalse();
    }

    @Test
    void guaranteedRequestIsStoredMarkedReadRunOnceAcknowledgedAndRemoved() throws Exception {
        // The stub returns the offset the queue gave the request; the mark-read message must carry
        // that same offset for queue ent_acme.
        long offset = enqueueAndNotify("request_g1", "Queue");
        run.await("response accepted", () -> !run.received("agent/pluginApiResponseAccept", "requestId", "request_g1").isEmpty());
        assertThat(greeting(run.received("agent/pluginApiResponseAccept", "requestId", "request_g1").get(0)
                .getAsJsonObject("responseFormValue"))).isEqualTo("Hello, Queue!");
        assertThat(run.standIn.received("agent/guaranteedRequestMarkRead"))
                .anyMatch(m -> m.get("queueId").getAsString().equals("ent_acme") && m.get("offset").getAsLong() == offset);
        assertThat(run.log()).contains("Data inserted into Request table");
        // The stored Request row is deleted once the response is accepted; requestRows polls the
        // table count until it reaches zero.
        run.await("row removed", () -> requestRows() == 0);

        // the queue moves on to a later request; the first is not run again
        enqueueAndNotify("request_g2", "Again");
        run.await("second response accepted", () -> !run.received("agent/pluginApiResponseAccept", "requestId", "request_g2").isEmpty());
        // Still one accepted response for request_g1 after the second request, so the queue did
        // not run it again.
        assertThat(run.received("agent/pluginApiResponseAccept", "requestId", "request_g1")).hasSize(1);
    }

    // taking the admin role drops the admin queue, and the user queue goes on
    @Test
    void userQueueStillRunsAfterTheAdminRoleIsTaken() {
        // An empty admin map takes the admin role away and reboots the caller.
        reboot("{}");
        try {
            run.stub("guaranteedRequest", "{\"queueId\": \"entuser_alice\", \"payload\": " + payload("request_u1", "User") + "}");
            run.stub("push/topic", "{\"type\": \"guaranteedRequest\", \"aboutId\": \"entuser_alice\", \"artifactId\": \"ent_acme\"}");
            run.await("user queue's response accepted", () -> !run.received("agent/pluginApiResponseAccept", "requestId", "request_u1").isEmpty());
        } finally {
            // Restores the admin id even if the await failed, so later tests still have the admin
            // queue.
            reboot("{\"ent_acme\": \"admin_alice\"}");
        }
    }

    /** Gives alice these admin ids and waits until the agent has booted the new caller. */
    private static void reboot(String entAdminIdMap) {
        // Counts boot markers in the log by the split length, which grows by one with each new
        // marker; split drops a trailing empty string, so only the growth is compared.
        int boots = run.log().split("## CallerEntDelta").length;
        run.stub("user", "{\"handle\": \"alice@example.com\", \"entAdminIdMap\": " + entAdminIdMap + "}");
        run.stub("push/topic", "{\"type\": \"caller\", \"aboutId\": \"user_alice\", \"artifactId\": \"ent_global\"}");
        run.await("caller booted", () -> run.log().split("## CallerEntDelta").length > boots);
    }

    @Test
    void webhookRunsThePluginsExecutorAndAnswers200() {
        HttpResponse<String> res = hook("ent_acme", "metaplugin_greeter", "Ada".getBytes(StandardCharsets.UTF_8));
        assertThat(res.statusCode()).isEqualTo(200);
        JsonObject msg = run.received("agent/pluginWebhookResponseAccept", "pluginId", "metaplugin_greeter").get(0);
        assertThat(msg.get("entId").getAsString()).isEqualTo("ent_acme");
        assertThat(msg.get("formId").getAsString()).isEqualTo("metaform_greetOutput");
        assertThat(greeting(msg.getAsJsonObject("responseFormValue"))).isEqualTo("Hello, Ada!");
    }

    @Test
    void webhookErrorPaths() {
        byte[] small = "x".getBytes(StandardCharsets.UTF_8);
        assertThat(hook("ent_acme", "metaplugin_unknown", small).statusCode()).as("unknown plugin").isEqualTo(501);
        assertThat(hook("ent_other", "metaplugin_greeter", small).statusCode()).as("enterprise not loaded").isEqualTo(503);
        // One byte over 5 MiB must be refused with 413, while an unknown plugin gives 501 and an
        // enterprise that is not loaded gives 503.
        assertThat(hook("ent_acme", "metaplugin_greeter", new byte[5 * 1024 * 1024 + 1]).statusCode()).as("body over 5 MiB").isEqualTo(413);
    }

    /** A DtoPluginApiRequestPayload for the Greet API of the example plugin, by alice in ent_acme. */
    static String payload(String requestId, String name) {
        return """
                {"requestId": "%s", "responseActorPath": "actor/test",
                 "callerTriplet": {"entId": "ent_acme", "entUserId": "entuser_alice", "userId": "user_alice"},
                 "pluginId": "metaplugin_greeter", "pluginApiId": "pluginapi_greet",
                 "pluginInputFormValue": {"rowId": "row_1", "valueMap": {"metafield_name": {"value": "%s"}}}}""".formatted(requestId, name);
    }

    static String greeting(JsonObject formValue) {
        return formValue.getAsJsonObject("valueMap").getAsJsonObject("metafield_greeting").get("value").getAsString();
    }

    /** Queues the request on the admin queue ent_acme and pushes its guaranteedRequest topic; returns its offset. */
    private static long enqueueAndNotify(String requestId, String name) {
        long offset = run.stub("guaranteedRequest", "{\"queueId\": \"ent_acme\", \"payload\": " + payload(requestId, name) + "}")
                .getAsJsonObject().get("offset").getAsLong();
        run.stub("push/topic", "{\"type\": \"guaranteedRequest\", \"aboutId\": \"ent_acme\", \"artifactId\": \"ent_acme\"}");
        return offset;
    }

    private static HttpResponse<String> hook(String entId, String pluginId, byte[] body) {
        // Posts to the agent's own HTTP port at /global/hook/<entId>/<pluginId>.
        return run.send("POST", "http://localhost:%d/global/hook/%s/%s".formatted(run.selfPort, entId, pluginId), body);
    }

    private static int requestRows() {
        // Opens the agent's SQLite database file directly; COUNT(*) returns a single row whose
        // first column is read.
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + home.resolve("galnevel.ai/.private/db"));
             ResultSet rs = db.createStatement().executeQuery("SELECT COUNT(*) FROM Request")) {
            return rs.getInt(1);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(Path file) throws Exception {
        // Lowercase hex of the MD5 digest, so two files compare equal exactly when their bytes do.
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file)));
    }

    static List<Boolean> statuses(AgentRun run) {
        // The active flags for the enterprise, in the order the messages arrived.
        return run.received("agent/agentEntActiveStatusUpdate", "entId", "ent_acme").stream().map(m -> m.get("active").getAsBoolean()).toList();
    }
}
