/*
 * Runs RpcCall against an in-process AppServerStandIn server seeded with one user, with user.home
 * pointed at the shared test home and the configured app server port patched by reflection. Each
 * test sends its call through the call helper, which completes a CompletableFuture from the
 * acceptor and waits a bounded time, then asserts on the EnvSignal's error, requestId, sig,
 * sigName or cookieValue. The network error test points the port at a closed socket and restores
 * it in finally, so the later tests still reach the server. The retry test first needs Srvc
 * initialized and signed in, and signs out at the end so no session outlives it.
 */
package com.galnevel.util.net.client;

import com.galnevel.AgentRun;
import com.galnevel.api.core.user.RpcUser;
import com.galnevel.api.core.user.msg.MsgSignIn;
import com.galnevel.api.core.user.sig.SigBearerToken;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.sig.ISig;
import com.galnevel.api.nucleus.base.ApiPlus;
import com.galnevel.api.nucleus.base.ISigAcceptor;
import com.galnevel.api.nucleus.base.Types.EnumEnvErrorCode;
import com.galnevel.api.nucleus.base.dto.EnvSignal;
import com.galnevel.api.nucleus.base.sig.SigDone;
import com.galnevel.srvc.Srvc;
import com.galnevel.stub.AppServerStandIn;
import com.galnevel.util.cfg.Cfg;
import com.galnevel.util.cfg.CfgAppServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.assertj.core.api.Assertions.assertThat;

/** The error paths the sign-in jobs rest on: RpcCall's network error and error body, RpcCallWithRetry's regrant. */
class RpcCallTest {

    /** The agent's home, shared with the other in-process test classes (AgentRun.inProcessHome). */
    private static Path dir;
    /**
     * Started once in startStandIn and stopped in stop; every test in the class talks to this one
     * server.
     */
    private static AppServerStandIn standIn;
    private static int port;
    /**
     * Restored in stop so code running later in the same JVM sees the real home directory again.
     */
    private static String savedHome;

    @BeforeAll
    static void startStandIn() throws Exception {
        dir = AgentRun.inProcessHome();
        // One user is seeded; signIn() always uses its handle, so only the password decides
        // whether sign-in succeeds.
        Path data = dir.resolve("data.json");
        Files.writeString(data, """
                {"users": [{"handle": "dave@example.com", "password": "dave-pass", "userId": "user_dave",
                  "firstName": "Dave", "lastName": "Doe", "entUserIdMap": {}, "entAdminIdMap": {}}]}""");
        standIn = new AppServerStandIn();
        // Port 0 lets the operating system choose a free port, and start returns the one actually
        // bound.
        port = standIn.start(0, data);
        savedHome = System.getProperty("user.home");
        System.setProperty("user.home", dir.toString());
        // Cfg.init runs after user.home is changed, so the config it builds belongs to the test
        // home; setPort must follow it, because it writes into Cfg.cfg.getAppServer().
        Cfg.init();
        setPort(port);
    }

    @AfterAll
    static void stop() throws Exception {
        standIn.stop();
        System.setProperty("user.home", savedHome);
    }

    @Test
    void closedPortGivesNetworkError() throws Exception {
        int closed;
        // Binds an ephemeral port and frees it when the try block closes the socket, leaving a
        // port with nothing listening, so the call's connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        setPort(closed);
        try {
            EnvSignal<SigDone> envSig = call(a -> new RpcCall<>(SigDone.class, ApiPlus.ENT_ID_GLOBAL, Types.ServiceName.user, "signIn").post(signIn("x"), a));
            assertThat(envSig.error.errorCode).isEqualTo(EnumEnvErrorCode.networkError);
            // A requestId is expected even though no reply arrived, while sig stays null.
            assertThat(envSig.requestId).isNotNull();
            assertThat(envSig.sig).isNull();
        } finally {
            // Restores the server's port so the other tests, which share the config, are not left
            // pointing at the closed one.
            setPort(port);
        }
    }

    @Test
    void errorBodyReachesTheAcceptorAsItsError() throws Exception {
        // A wrong password makes the server answer with an error body; it is expected as
        // badRequest with the server's message, and no cookie since no session was made.
        EnvSignal<SigDone> wrong = call(a -> new RpcCall<>(SigDone.class, ApiPlus.ENT_ID_GLOBAL, Types.ServiceName.user, "signIn").post(signIn("nope"), a));
        assertThat(wrong.error.errorCode).isEqualTo(EnumEnvErrorCode.badRequest);
        assertThat(wrong.error.errorMessage).isEqualTo("Wrong handle or password");
        assertThat(wrong.cookieValue).isNull();

        // The expected message names the service and api as service/api, here user/noSuchApi; a
        // null message is posted.
        EnvSignal<SigDone> unknown = call(a -> new RpcCall<>(SigDone.class, ApiPlus.ENT_ID_GLOBAL, Types.ServiceName.user, "noSuchApi").post(null, a));
        assertThat(unknown.error.errorCode).isEqualTo(EnumEnvErrorCode.badRequest);
        assertThat(unknown.error.errorMessage).isEqualTo("Unknown api, user/noSuchApi");
    }

    @Test
    void retryRegrantsTheBearerTokenAndRepeatsTheCall() throws Exception {
        // As Agent.main and the sign-in: the services, sign-in, then the bearer token grant
        Srvc.srvc.init();
        try {
            assertThat(call((ISigAcceptor<SigDone> a) -> RpcUser.signIn(signIn("dave-pass"), a)).error).isNull();
            assertThat(call((ISigAcceptor<SigBearerToken> a) -> Srvc.app.auth.rpcGrantBearerToken(a)).error).isNull();
            String bearer = Srvc.app.auth.getBearerToken();
            assertThat(bearer).isNotNull();
            // The websocket's boot calls (sessionPut, subscribe, then callerGet) are answered before the tokens expire
            for (int i = 0; i < 200 && standIn.received("user/callerGet").isEmpty(); i++) Thread.sleep(50);
            assertThat(standIn.received("user/callerGet")).as("boot done over the websocket").isNotEmpty();

            // Exactly one bearer token is expected to be live, the one granted above, and it is
            // now expired on the server.
            assertThat(standIn.expireBearerTokens()).isEqualTo(1);
            // Without retry the refusal reaches the acceptor
            EnvSignal<SigDone> refused = call(a -> new RpcCall<>(SigDone.class, ApiPlus.ENT_ID_GLOBAL, Types.ServiceName.user, "ping")
                    .sendBearerToken().get(null, a));
            assertThat(refused.error.errorCode).isEqualTo(EnumEnvErrorCode.unauthorizedBearerToken);

            // With retry (CallFactory.rpc as SrvcAuth sets it) a new token is granted and the call repeated
            int grants = standIn.received("user/grantBearerToken").size(), pings = standIn.received("user/ping").size();
            EnvSignal<SigDone> retried = call((ISigAcceptor<SigDone> a) -> RpcUser.ping(a));
            assertThat(retried.error).isNull();
            assertThat(retried.sigName).isEqualTo("SigDone");
            assertThat(Srvc.app.auth.getBearerToken()).isNotNull().isNotEqualTo(bearer);
            assertThat(standIn.received("user/grantBearerToken")).hasSize(grants + 1);
            // Two pings are expected: the first refused for the expired token, the second after
            // the one new grant.
            assertThat(standIn.received("user/ping")).hasSize(pings + 2);
        } finally {
            Srvc.srvc.signOut();
        }
    }

    /**
     * Builds a sign-in message for the seeded user; the password is the only part that varies
     * between tests.
     */
    private static MsgSignIn signIn(String password) {
        MsgSignIn msg = new MsgSignIn();
        msg.handle = "dave@example.com";
        msg.password = password;
        msg.deviceName = NetPlus.getDeviceName();
        msg.deviceType = Types.EnumDeviceType.agent;
        msg.rememberMe = true;
        return msg;
    }

    /**
     * Writes the port field of the CfgAppServer held by Cfg.cfg by reflection, so RpcCall reads
     * the new port on its next call.
     */
    private static void setPort(int port) throws Exception {
        Field field = CfgAppServer.class.getDeclaredField("port");
        field.setAccessible(true);
        field.set(Cfg.cfg.getAppServer(), port);
    }

    /** Makes the call and waits (bounded) for what reaches its acceptor. */
    private static <S extends ISig> EnvSignal<S> call(Consumer<ISigAcceptor<S>> call) throws Exception {
        CompletableFuture<EnvSignal<S>> reply = new CompletableFuture<>();
        // reply::complete is the acceptor, so the first signal delivered completes the future; get
        // then throws a TimeoutException if nothing arrives within 20 seconds.
        call.accept(reply::complete);
        return reply.get(20, TimeUnit.SECONDS);
    }
}
