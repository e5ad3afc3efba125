package com.galnevel;

import com.galnevel.srvc.rpc.RpcInvoker;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.catchThrowable;

/**
 * The agent's start, sign-in, session and shut-down jobs, as Agent.main joins the program's classes:
 * the agent runs as a child JVM against the app-server stand-in (AgentRun, with the first configured
 * self port taken) and is driven over its local HTTP server the way the sign-in page drives it. The
 * tests share one agent and run in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AgentSessionJobsTest {
    private static final String ALICE = "alice@example.com", BOB = "bob@example.com";

    /**
     * Static, so every test shares one directory; AgentRun uses it as the agent's user.home and as
     * CONFIG_DIR.
     */
    @TempDir
    static Path dir;
    private static AgentRun run;
    /**
     * Under dir because the agent runs with -Duser.home=dir; local.hash sits beside it and is
     * checked with it.
     */
    private static Path cookieFile;
    /**
     * Taken in test 7 and read in test 8, so test 8 sees only what Alice's session sent and not
     * Bob's earlier traffic.
     */
    private static int subscribesBeforeAlice, entGetsBeforeAlice;

    @BeforeAll
    static void startStandInAndAgent() throws Exception {
        cookieFile = dir.resolve("galnevel.ai/.private/cookie.hash");
        // true makes the config list a held, busy port before selfPort, which test 1 relies on.
        run = new AgentRun(dir, true);
    }

    @AfterAll
    static void stop() throws Exception {
        // run stays null if the constructor threw, and there is then nothing to close.
        if (run != null) run.close();
    }

    @Test
    @Order(1)
    void startListensOnTheFirstFreeConfiguredPortAndLogsTheSignInUrl() {
        // The URL must name selfPort, the second configured port, which shows the agent skipped
        // the busy first one.
        run.await("sign-in url logged", () -> run.log().contains("Sign in by going to, http://localhost:" + run.selfPort + "/index.html"));
    }

    @Test
    @Order(2)
    void signInPageIsServedForIndexAndAnyPath() throws Exception {
        HttpResponse<String> index = run.get("/index.html"), other = run.get("/some/where");
        assertThat(index.statusCode()).isEqualTo(200);
        // Markers from the sign-in page's forms and from the path it posts RPCs to.
        assertThat(index.body()).contains("data-name=\"signIn\"", "data-name=\"otpVerify\"", "'/rpc/' + name");
        assertThat(other.statusCode()).isEqualTo(200);
        // Byte-equal bodies show that an unknown path falls back to the index page rather than a
        // 404.
        assertThat(other.body()).isEqualTo(index.body());
    }

    @Test
    @Order(3)
    void pingWhenSignedOut() throws Exception {
        // A fresh agent has neither a session nor a websocket.
        assertPing(false, false);
    }

    @Test
    @Order(4)
    void wrongPasswordIsAnsweredWithItsError() throws Exception {
        // rpc asserts HTTP 200 even here; a failed sign-in is reported inside the body's error
        // object.
        JsonObject reply = run.rpc("signIn", "\"handle\": \"%s\", \"password\": \"nope\"".formatted(ALICE));
        assertThat(reply.getAsJsonObject("error").get("errorMessage").getAsString()).isEqualTo("Wrong handle or password");
        // A failed sign-in must not leave a cookie behind.
        assertThat(cookieFile).doesNotExist();
        assertPing(false, false);
    }

    @Test
    @Order(5)
    void otpSignInWrongOtpThenRightOtp() throws Exception {
        JsonObject sig = run.rpc("otpSignIn", "\"handle\": \"%s\"".formatted(BOB)).getAsJsonObject("sig");
        String verifyKey = sig.get("verifyKey").getAsString(), otp = run.standIn.lastOtp(BOB);
        assertThat(sig.get("expiryMins").getAsInt()).isPositive();
        // Flipping only the first digit always gives a different code: "123456" becomes "023456",
        // and "012345" becomes "112345".
        String wrong = (otp.charAt(0) == '0' ? "1" : "0") + otp.substring(1);
        JsonObject error = run.rpc("otpVerify", "\"otp\": \"%s\", \"verifyKey\": \"%s\"".formatted(wrong, verifyKey)).getAsJsonObject("error");
        assertThat(error.get("errorMessage").getAsString()).isEqualTo("Wrong or expired OTP");
        // The same verifyKey is still accepted after the wrong try.
        assertThat(run.rpc("otpVerify", "\"otp\": \"%s\", \"verifyKey\": \"%s\"".formatted(otp, verifyKey)).has("error")).isFalse();
        // Awaited, not asserted, because the websocket is authorized after the otpVerify reply
        // returns.
        run.await("signed in over the websocket", () -> ping(true, true));
        // Exactly one grant so far: the wrong password in test 4 got none.
        assertThat(run.standIn.received("user/grantBearerToken")).hasSize(1);
    }

    @Test
    @Order(6)
    void signOutCallsTheServerAndWipesTheCookie() throws Exception {
        assertThat(run.rpc("signOut", "").has("error")).isFalse();
        // All three are polled together; the remote call and the file wipes may finish in either
        // order.
        run.await("remote signOut, cookie and key files wiped", () -> !run.standIn.received("user/signOut").isEmpty()
                && !Files.exists(cookieFile) && !Files.exists(cookieFile.resolveSibling("local.hash")));
        run.await("signed out", () -> ping(false, false));
    }

    @Test
    @Order(7)
    void passwordSignInStoresTheCookieAndOpensTheWebsocket() throws Exception {
        // Snapshots before Alice signs in, for test 8.
        subscribesBeforeAlice = run.standIn.received("main/subscribe").size();
        entGetsBeforeAlice = run.standIn.received("agent/agentEntGet").size();
        assertThat(run.rpc("signIn", "\"handle\": \"%s\", \"password\": \"alice-pass\"".formatted(ALICE)).has("error")).isFalse();
        assertThat(cookieFile).isNotEmptyFile();
        // Pattern allows Base64 characters with no padding, so a plain-text cookie with @ or .
        // would fail.
        assertThat(Files.readString(cookieFile)).matches("[A-Za-z0-9+/]+"); // encrypted, Base64
        run.await("websocket authorized", () -> ping(true, true));
        // Two: the failed attempt of test 4 and this one, because Bob's sign-in went through
        // otpSignIn.
        assertThat(run.standIn.received("user/signIn")).hasSize(2);
    }

    @Test
    @Order(8)
    void callerBootSubscribesToTheCallerAndEachEnterprise() {
        run.await("caller and agentEnt subscriptions", () -> subscribed(subscribesBeforeAlice, "caller", "user_alice")
                && subscribed(subscribesBeforeAlice, "agentEnt", "ent_acme"));
        run.await("enterprise fetched", () -> run.standIn.received("agent/agentEntGet").stream().skip(entGetsBeforeAlice)
                .anyMatch(m -> m.get("entId").getAsString().equals("ent_acme")));
    }

    // a topic push refetches the caller / the enterprise
    @Test
    @Order(9)
    void topicPushRefetchesTheCallerAndTheEnterprise() throws Exception {
        // Baselines, so the waits below only count refetches caused by these pushes.
        int callerGets = run.standIn.received("user/callerGet").size(), entGets = run.standIn.received("agent/agentEntGet").size();
        run.stub("user", "{\"handle\": \"%s\", \"firstName\": \"Alicia\"}".formatted(ALICE)); // a new caller version
        // 1 is the number of sockets the push reached, which is the agent's single websocket.
        assertThat(run.standIn.pushTopic("caller", "user_alice", "ent_global", ALICE)).isEqualTo(1);
        // firstBoot = false tells this reboot apart from the boot that followed sign-in.
        run.await("caller refetched and booted", () -> run.standIn.received("user/callerGet").size() > callerGets
                && run.log().contains("## Booting, firstBoot = false"));
        assertThat(run.standIn.pushTopic("agentEnt", "ent_acme", "ent_global", ALICE)).isEqualTo(1);
        run.await("enterprise refetched", () -> run.standIn.received("agent/agentEntGet").size() > entGets);
    }

    // reconnect after the server drops the socket, and calls go on
    @Test
    @Order(10)
    void websocketReconnectsAfterTheServerDropsIt() throws Exception {
        int sessionPuts = run.standIn.received("session/sessionPut").size(), subscribes = run.standIn.received("main/subscribe").size();
        assertThat(run.standIn.dropSockets()).isEqualTo(1);
        // At least two new subscribes, the caller and agentEnt ones of test 8, and a new
        // sessionPut show that the agent reauthorized on the new socket.
        run.await("reauthorized and resubscribed after the drop", () -> run.standIn.received("session/sessionPut").size() > sessionPuts
                && run.standIn.received("main/subscribe").size() >= subscribes + 2 && ping(true, true));
        int callerGets = run.standIn.received("user/callerGet").size();
        assertThat(run.standIn.pushTopic("caller", "user_alice", "ent_global", ALICE)).isEqualTo(1);
        run.await("calls go on over the new socket", () -> run.standIn.received("user/callerGet").size() > callerGets);
    }

    // the 15 s websocket ping
    @Test
    @Order(11)
    void websocketPingsTheServer() {
        int pings = run.standIn.pings();
        // WAIT_MS (30 s) spans two 15 s intervals, so one ping must land unless pinging stopped.
        run.await("a websocket ping", () -> run.standIn.pings() > pings);
    }

    @Test
    @Order(12)
    void shutdownExitsZeroAndRestartSignsInFromTheStoredCookie() throws Exception {
        int grants = run.standIn.received("user/grantBearerToken").size(), signIns = run.standIn.received("user/signIn").size(),
                subscribes = run.standIn.received("main/subscribe").size();
        // catchThrowable swallows the broken-connection error the reply turns into.
        catchThrowable(() -> run.rpc("shutdown", "")); // the process exits before its reply is written
        assertThat(run.agent.waitFor(AgentRun.WAIT_MS, TimeUnit.MILLISECONDS)).as("exited").isTrue();
        assertThat(run.agent.exitValue()).isZero();
        // Unlike signOut, shutdown keeps the stored cookie for the next start.
        assertThat(cookieFile).isNotEmptyFile();

        // Same home and config; agent.log is rewritten, so later log checks see only the new
        // process.
        run.startAgent();
        run.await("signed in again from the cookie", () -> ping(true, true));
        // One more grant but no new user/signIn: the restart signed in from the cookie instead of
        // a password.
        assertThat(run.standIn.received("user/grantBearerToken")).hasSize(grants + 1);
        assertThat(run.standIn.received("user/signIn")).hasSize(signIns);
        run.await("caller booted again", () -> subscribed(subscribes, "caller", "user_alice"));
    }

    // a sign-out pushed by the server
    @Test
    @Order(13)
    void serverPushedSignOutWipesTheSession() throws Exception {
        assertThat(run.standIn.pushSignOut(ALICE)).isEqualTo(1);
        // No local rpc call here, so only the server push can have wiped the files.
        run.await("signed out by the push", () -> !Files.exists(cookieFile) && !Files.exists(cookieFile.resolveSibling("local.hash"))
                && ping(false, false));
    }

    @Test
    @Order(14)
    void rpcInvokerShutdownExitsZero() throws Exception {
        // As in test 12, the process exits before it replies, so the thrown error is ignored.
        catchThrowable(() -> new RpcInvoker(run.selfPort).shutdown());
        assertThat(run.agent.waitFor(AgentRun.WAIT_MS, TimeUnit.MILLISECONDS)).as("exited").isTrue();
        assertThat(run.agent.exitValue()).isZero();
    }

    /**
     * Returns false instead of failing, so run.await keeps polling; a booting agent never counts
     * as ready.
     */
    private static boolean ping(boolean signedIn, boolean networkOn) {
        JsonObject p = run.rpc("ping", "");
        return p.get("signedIn").getAsBoolean() == signedIn && p.get("networkOn").getAsBoolean() == networkOn
                && !p.get("booting").getAsBoolean();
    }

    /**
     * Asserts right away, for states that must already hold when the test runs.
     */
    private static void assertPing(boolean signedIn, boolean networkOn) {
        JsonObject p = run.rpc("ping", "");
        assertThat(p.get("signedIn").getAsBoolean()).as("signedIn").isEqualTo(signedIn);
        assertThat(p.get("networkOn").getAsBoolean()).as("networkOn").isEqualTo(networkOn);
        assertThat(p.get("booting").getAsBoolean()).as("booting").isFalse();
    }

    /** Whether main/subscribe {type, aboutId} reached the stand-in after its first skip subscribes. */
    private static boolean subscribed(int skip, String type, String aboutId) {
        // skip drops the subscribes sent before the baseline, so older subscribes for the same ids
        // cannot match.
        return run.standIn.received("main/subscribe").stream().skip(skip)
                .anyMatch(m -> type.equals(m.get("type").getAsString()) && aboutId.equals(m.get("aboutId").getAsString()));
    }
}
