package com.galnevel;

import com.galnevel.srvc.rpc.RpcInvoker;
import com.galnevel.stub.AppServerStandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowable;

/**
 * Jobs 1–10 of the agent, as Agent.main joins the program's classes: the agent runs as a child JVM
 * against the app-server stand-in (started here, in-process) and is driven over its local HTTP
 * server the way the sign-in page drives it. The tests share one agent and run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AgentSessionJobsTest {
    private static final String ALICE = "alice@example.com", BOB = "bob@example.com";
    private static final long WAIT_MS = 20_000;

    @TempDir
    static Path dir;
    private static AppServerStandIn standIn;
    private static int standInPort, selfPort;
    private static Path cookieFile, log;
    private static Process agent;
    private static ServerSocket busy; // the first configured self port, taken
    private static int subscribesBeforeAlice, entGetsBeforeAlice;
    private static final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    @BeforeAll
    static void startStandInAndAgent() throws Exception {
        standIn = new AppServerStandIn();
        standInPort = standIn.start(0, Path.of("stubs/data.json"));
        busy = new ServerSocket(0);
        try (ServerSocket s = new ServerSocket(0)) {
            selfPort = s.getLocalPort();
        }
        Files.writeString(dir.resolve("cfg_drive.json"), """
                {"appServer": {"host": "127.0.0.1", "port": %d, "ssl": false},
                 "selfServer": {"ports": [%d, %d], "webDriveDir": "web", "indexFile": "index.html"}}"""
                .formatted(standInPort, busy.getLocalPort(), selfPort));
        cookieFile = dir.resolve("galnevel.ai/.private/cookie.hash");
        startAgent();
    }

    @AfterAll
    static void stop() throws Exception {
        if (agent != null && agent.isAlive()) {
            agent.destroy();
            if (!agent.waitFor(10, TimeUnit.SECONDS)) agent.destroyForcibly();
        }
        if (standIn != null) standIn.stop();
        if (busy != null) busy.close();
    }

    // job 1
    @Test
    @Order(1)
    void startListensOnTheFirstFreeConfiguredPortAndLogsTheSignInUrl() {
        await("sign-in url logged", () -> agentLog().contains("Sign in by going to, http://localhost:" + selfPort + "/index.html"));
    }

    // job 2
    @Test
    @Order(2)
    void signInPageIsServedForIndexAndAnyPath() throws Exception {
        HttpResponse<String> index = get("/index.html"), other = get("/some/where");
        assertThat(index.statusCode()).isEqualTo(200);
        assertThat(index.body()).contains("data-name=\"signIn\"", "data-name=\"otpVerify\"", "'/rpc/' + name");
        assertThat(other.statusCode()).isEqualTo(200);
        assertThat(other.body()).isEqualTo(index.body());
    }

    // job 5, signed out
    @Test
    @Order(3)
    void pingWhenSignedOut() throws Exception {
        assertPing(false, false);
    }

    // job 3, error path
    @Test
    @Order(4)
    void wrongPasswordIsAnsweredWithItsError() throws Exception {
        JsonObject reply = rpc("signIn", "\"handle\": \"%s\", \"password\": \"nope\"".formatted(ALICE));
        assertThat(reply.getAsJsonObject("error").get("errorMessage").getAsString()).isEqualTo("Wrong handle or password");
        assertThat(cookieFile).doesNotExist();
        assertPing(false, false);
    }

    // job 4, with its error path
    @Test
    @Order(5)
    void otpSignInWrongOtpThenRightOtp() throws Exception {
        JsonObject sig = rpc("otpSignIn", "\"handle\": \"%s\"".formatted(BOB)).getAsJsonObject("sig");
        String verifyKey = sig.get("verifyKey").getAsString(), otp = standIn.lastOtp(BOB);
        assertThat(sig.get("expiryMins").getAsInt()).isPositive();
        String wrong = (otp.charAt(0) == '0' ? "1" : "0") + otp.substring(1);
        JsonObject error = rpc("otpVerify", "\"otp\": \"%s\", \"verifyKey\": \"%s\"".formatted(wrong, verifyKey)).getAsJsonObject("error");
        assertThat(error.get("errorMessage").getAsString()).isEqualTo("Wrong or expired OTP");
        assertThat(rpc("otpVerify", "\"otp\": \"%s\", \"verifyKey\": \"%s\"".formatted(otp, verifyKey)).has("error")).isFalse();
        await("signed in over the websocket", () -> ping(true, true));
        assertThat(standIn.received("user/grantBearerToken")).hasSize(1);
    }

    // job 6
    @Test
    @Order(6)
    void signOutCallsTheServerAndWipesTheCookie() throws Exception {
        assertThat(rpc("signOut", "").has("error")).isFalse();
        await("remote signOut, cookie and key files wiped", () -> standIn.received("user/signOut").size() == 1
                && !Files.exists(cookieFile) && !Files.exists(cookieFile.resolveSibling("local.hash")));
        await("signed out", () -> ping(false, false));
    }

    // job 3
    @Test
    @Order(7)
    void passwordSignInStoresTheCookieAndOpensTheWebsocket() throws Exception {
        subscribesBeforeAlice = standIn.received("main/subscribe").size();
        entGetsBeforeAlice = standIn.received("agent/agentEntGet").size();
        assertThat(rpc("signIn", "\"handle\": \"%s\", \"password\": \"alice-pass\"".formatted(ALICE)).has("error")).isFalse();
        assertThat(cookieFile).isNotEmptyFile();
        assertThat(Files.readString(cookieFile)).matches("[A-Za-z0-9+/]+"); // encrypted, Base64
        await("websocket authorized", () -> ping(true, true));
        assertThat(standIn.received("user/signIn")).hasSize(2);
    }

    // job 10
    @Test
    @Order(8)
    void callerBootSubscribesToTheCallerAndEachEnterprise() {
        await("caller and agentEnt subscriptions", () -> subscribed(subscribesBeforeAlice, "caller", "user_alice")
                && subscribed(subscribesBeforeAlice, "agentEnt", "ent_acme"));
        await("enterprise fetched", () -> standIn.received("agent/agentEntGet").stream().skip(entGetsBeforeAlice)
                .anyMatch(m -> m.get("entId").getAsString().equals("ent_acme")));
    }

    // job 10: a topic push refetches the caller / the enterprise
    @Test
    @Order(9)
    void topicPushRefetchesTheCallerAndTheEnterprise() throws Exception {
        int callerGets = standIn.received("user/callerGet").size(), entGets = standIn.received("agent/agentEntGet").size();
        stub("user", "{\"handle\": \"%s\", \"firstName\": \"Alicia\"}".formatted(ALICE)); // a new caller version
        assertThat(standIn.pushTopic("caller", "user_alice", "ent_global", ALICE)).isEqualTo(1);
        await("caller refetched and booted", () -> standIn.received("user/callerGet").size() > callerGets
                && agentLog().contains("## Booting, firstBoot = false"));
        assertThat(standIn.pushTopic("agentEnt", "ent_acme", "ent_global", ALICE)).isEqualTo(1);
        await("enterprise refetched", () -> standIn.received("agent/agentEntGet").size() > entGets);
    }

    // job 9: reconnect after the server drops the socket, and calls go on
    @Test
    @Order(10)
    void websocketReconnectsAfterTheServerDropsIt() throws Exception {
        int sessionPuts = standIn.received("session/sessionPut").size(), subscribes = standIn.received("main/subscribe").size();
        assertThat(standIn.dropSockets()).isEqualTo(1);
        await("reauthorized and resubscribed after the drop", () -> standIn.received("session/sessionPut").size() > sessionPuts
                && standIn.received("main/subscribe").size() >= subscribes + 2 && ping(true, true));
        int callerGets = standIn.received("user/callerGet").size();
        assertThat(standIn.pushTopic("caller", "user_alice", "ent_global", ALICE)).isEqualTo(1);
        await("calls go on over the new socket", () -> standIn.received("user/callerGet").size() > callerGets);
    }

    // job 9: the 15 s websocket ping
    @Test
    @Order(11)
    void websocketPingsTheServer() {
        int pings = standIn.pings();
        await("a websocket ping", () -> standIn.pings() > pings);
    }

    // jobs 7 and 8
    @Test
    @Order(12)
    void shutdownExitsZeroAndRestartSignsInFromTheStoredCookie() throws Exception {
        int grants = standIn.received("user/grantBearerToken").size(), signIns = standIn.received("user/signIn").size(),
                subscribes = standIn.received("main/subscribe").size();
        catchThrowable(() -> rpc("shutdown", "")); // the process exits before its reply is written
        assertThat(agent.waitFor(WAIT_MS, TimeUnit.MILLISECONDS)).as("exited").isTrue();
        assertThat(agent.exitValue()).isZero();
        assertThat(cookieFile).isNotEmptyFile();

        startAgent();
        await("signed in again from the cookie", () -> ping(true, true));
        assertThat(standIn.received("user/grantBearerToken")).hasSize(grants + 1);
        assertThat(standIn.received("user/signIn")).hasSize(signIns);
        await("caller booted again", () -> subscribed(subscribes, "caller", "user_alice"));
    }

    // jobs 10 and 6: a sign-out pushed by the server
    @Test
    @Order(13)
    void serverPushedSignOutWipesTheSession() throws Exception {
        assertThat(standIn.pushSignOut(ALICE)).isEqualTo(1);
        await("signed out by the push", () -> !Files.exists(cookieFile) && !Files.exists(cookieFile.resolveSibling("local.hash"))
                && ping(false, false));
    }

    // job 7, through RpcInvoker
    @Test
    @Order(14)
    void rpcInvokerShutdownExitsZero() throws Exception {
        catchThrowable(() -> new RpcInvoker(selfPort).shutdown());
        assertThat(agent.waitFor(WAIT_MS, TimeUnit.MILLISECONDS)).as("exited").isTrue();
        assertThat(agent.exitValue()).isZero();
    }

    // helpers

    /** As the README: java com.galnevel.Agent, config from CONFIG_DIR, home in the temp dir, working dir the repo root. */
    private static void startAgent() throws IOException {
        log = dir.resolve("agent-" + System.nanoTime() + ".log");
        ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Duser.home=" + dir, "-cp", classPath(), Agent.class.getName())
                .directory(new File(System.getProperty("user.dir"))).redirectErrorStream(true).redirectOutput(log.toFile());
        pb.environment().put("CONFIG_DIR", dir.toString());
        agent = pb.start();
    }

    /** The test JVM's classpath: java.class.path plus the URLs of a launcher's class loader, if any. */
    private static String classPath() {
        List<String> parts = new ArrayList<>();
        for (ClassLoader cl = AgentSessionJobsTest.class.getClassLoader(); cl != null; cl = cl.getParent()) {
            if (cl instanceof URLClassLoader u) {
                for (URL url : u.getURLs()) {
                    try {
                        parts.add(Path.of(url.toURI()).toString());
                    } catch (URISyntaxException | IllegalArgumentException ignore) {
                    }
                }
            }
        }
        parts.add(System.getProperty("java.class.path"));
        return String.join(File.pathSeparator, parts);
    }

    private static String agentLog() {
        try {
            return Files.readString(log);
        } catch (IOException e) {
            return "";
        }
    }

    /** Polls until the condition holds; fails after WAIT_MS with the tail of the agent's log. */
    private static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            try {
                if (condition.getAsBoolean()) return;
            } catch (RuntimeException ignore) { // e.g. the agent's server not up yet
            }
            if (System.currentTimeMillis() > end) break;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        String text = agentLog();
        throw new AssertionError("Timed out waiting for: " + what + "\n--- agent log tail ---\n"
                + text.substring(Math.max(0, text.length() - 6000)));
    }

    private static HttpResponse<String> get(String path) throws IOException, InterruptedException {
        return http.send(HttpRequest.newBuilder(URI.create("http://localhost:" + selfPort + path))
                .timeout(Duration.ofSeconds(20)).GET().build(), HttpResponse.BodyHandlers.ofString());
    }

    /** POST /rpc/<name> with {"name": name, fields...}, as the sign-in page sends it. */
    private static JsonObject rpc(String name, String fields) throws IOException, InterruptedException {
        String body = "{\"name\": \"%s\"%s}".formatted(name, fields.isEmpty() ? "" : ", " + fields);
        HttpResponse<String> res = http.send(HttpRequest.newBuilder(URI.create("http://localhost:" + selfPort + "/rpc/" + name))
                .timeout(Duration.ofSeconds(20)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        assertThat(res.statusCode()).as("/rpc/%s: %s", name, res.body()).isEqualTo(200);
        return JsonParser.parseString(res.body()).getAsJsonObject();
    }

    private static boolean ping(boolean signedIn, boolean networkOn) {
        try {
            JsonObject p = rpc("ping", "");
            return p.get("signedIn").getAsBoolean() == signedIn && p.get("networkOn").getAsBoolean() == networkOn
                    && !p.get("booting").getAsBoolean();
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    private static void assertPing(boolean signedIn, boolean networkOn) throws Exception {
        JsonObject p = rpc("ping", "");
        assertThat(p.get("signedIn").getAsBoolean()).as("signedIn").isEqualTo(signedIn);
        assertThat(p.get("networkOn").getAsBoolean()).as("networkOn").isEqualTo(networkOn);
        assertThat(p.get("booting").getAsBoolean()).as("booting").isFalse();
    }

    /** Whether main/subscribe {type, aboutId} reached the stand-in after its first skip subscribes. */
    private static boolean subscribed(int skip, String type, String aboutId) {
        return standIn.received("main/subscribe").stream().skip(skip)
                .anyMatch(m -> type.equals(m.get("type").getAsString()) && aboutId.equals(m.get("aboutId").getAsString()));
    }

    /** POST to one of the stand-in's admin paths. */
    private static void stub(String path, String json) throws Exception {
        HttpResponse<String> res = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + standInPort + "/stub/" + path))
                .timeout(Duration.ofSeconds(20)).POST(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.ofString());
        assertThat(res.statusCode()).as("/stub/%s: %s", path, res.body()).isEqualTo(200);
    }
}
