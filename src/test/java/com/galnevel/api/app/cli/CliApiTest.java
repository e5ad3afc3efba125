package com.galnevel.api.app.cli;

import com.galnevel.AgentRun;
import com.galnevel.api.app.base.Types.EnumCliSuggestionIcon;
import com.galnevel.api.app.cli.msg.MsgCliCode;
import com.galnevel.api.app.cli.msg.MsgCliGetCode;
import com.galnevel.api.app.cli.msg.MsgCliSuggestion;
import com.galnevel.api.app.cli.sig.SigCliCode;
import com.galnevel.api.app.cli.sig.SigCliGetCode;
import com.galnevel.api.app.cli.sig.SigCliSuggestion;
import com.galnevel.api.core.user.RpcUser;
import com.galnevel.api.core.user.msg.MsgSignIn;
import com.galnevel.api.core.user.sig.SigBearerToken;
import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.sig.ISig;
import com.galnevel.api.nucleus.base.ISigAcceptor;
import com.galnevel.api.nucleus.base.dto.EnvSignal;
import com.galnevel.api.nucleus.base.sig.SigDone;
import com.galnevel.srvc.Srvc;
import com.galnevel.stub.AppServerStandIn;
import com.galnevel.util.cfg.Cfg;
import com.galnevel.util.cfg.CfgAppServer;
import com.galnevel.util.net.client.NetPlus;
import com.google.gson.JsonObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.assertj.core.api.Assertions.assertThat;

/** RpcCli and WsocCli against the stand-in, signed in the way the agent signs in. */
class CliApiTest {

    @TempDir
    static Path dir;
    private static AppServerStandIn standIn;
    /**
     * Restored in signOut so later tests in this JVM see the original home.
     */
    private static String savedHome;

    @BeforeAll
    static void signIn() throws Exception {
        Path data = dir.resolve("data.json");
        // Only Carol exists, so the sign-in below fails unless this file was the one loaded.
        Files.writeString(data, """
                {"users": [{"handle": "carol@example.com", "password": "carol-pass", "userId": "user_carol",
                  "firstName": "Carol", "lastName": "Coder", "entUserIdMap": {}, "entAdminIdMap": {}}]}""");
        standIn = new AppServerStandIn();
        int port = standIn.start(0, data);
        savedHome = System.getProperty("user.home");
        // Srvc and GalnevelDb are JVM-wide, so every in-process test shares the one home.
        System.setProperty("user.home", AgentRun.inProcessHome().toString());

        // As Agent.main: the config (cfg_drive.json, pointed at the stand-in's port), then the services
        Cfg.init();
        Field portField = CfgAppServer.class.getDeclaredField("port");
        portField.setAccessible(true);
        portField.set(Cfg.cfg.getAppServer(), port);
        Srvc.srvc.init();

        // As RpcRequestSignIn and SrvcRpc.start: sign in, then the bearer token, which opens the websocket
        MsgSignIn msg = new MsgSignIn();
        msg.handle = "carol@example.com";
        msg.password = "carol-pass";
        msg.deviceName = NetPlus.getDeviceName();
        msg.deviceType = Types.EnumDeviceType.agent;
        msg.rememberMe = true;
        // Sign-in alone gives a SigDone; the token grant that follows is what opens the websocket.
        assertThat(call((ISigAcceptor<SigDone> acceptor) -> RpcUser.signIn(msg, acceptor)).error).isNull();
        assertThat(call((ISigAcceptor<SigBearerToken> acceptor) -> Srvc.app.auth.rpcGrantBearerToken(acceptor)).error).isNull();
        // Polls every 100 ms for at most 100 tries, so about 10 s, then the assertion below fails.
        for (int i = 0; i < 100 && !Srvc.app.status.isFlagNetworkOn(); i++) Thread.sleep(100);
        assertThat(Srvc.app.status.isFlagNetworkOn()).as("websocket authorized").isTrue();
    }

    @AfterAll
    static void signOut() {
        Srvc.srvc.signOut();
        standIn.stop();
        System.setProperty("user.home", savedHome);
    }

    @Test
    void codePutIsReadBackAndSuggested() throws Exception {
        // The same artifactId keys both the put and the gets below.
        Types.ArtifactId artifactId = SysId.create("ent_acme");
        MsgCliCode put = new MsgCliCode();
        put.artifactId = artifactId;
        put.cliCode = "let total = price * quantity\nlet tax = total * rate";
        put.timeZone = new Types.TimeZoneKey();
        put.timeZone.key = "Europe/Oslo";
        put.displayDateFormat = "dd/MM/yyyy";
        SigCliCode code = sig(acceptor -> WsocCli.putCliCode(put, acceptor));
        assertThat(code.cliCodeId).isNotBlank();
        // get(0) is this put, the only cli/putCliCode this class sends.
        JsonObject received = standIn.received("cli/putCliCode").get(0);
        assertThat(received.get("timeZone").getAsString()).isEqualTo("Europe/Oslo");
        assertThat(received.get("cliCode").getAsString()).isEqualTo(put.cliCode);

        MsgCliGetCode get = new MsgCliGetCode();
        get.artifactId = artifactId;
        get.timeZone = put.timeZone;
        get.displayDateFormat = put.displayDateFormat;
        SigCliGetCode byWsoc = sig(acceptor -> WsocCli.getCliCode(get, acceptor));
        assertThat(byWsoc.code).isEqualTo(put.cliCode);
        assertThat(byWsoc.artifactId).isEqualTo(artifactId);
        // The RPC path must return the same code as the websocket path.
        SigCliGetCode byRpc = sig(acceptor -> RpcCli.getCliCode(get, acceptor));
        assertThat(byRpc.code).isEqualTo(put.cliCode);

        get.artifactId = SysId.create("ent_other");
        // An artifact with no stored code yields a null code, not an error, since sig asserts no
        // error.
        assertThat(CliApiTest.<SigCliGetCode>sig(acceptor -> RpcCli.getCliCode(get, acceptor)).code).isNull();

        MsgCliSuggestion suggest = new MsgCliSuggestion();
        suggest.code = "let sum = to";
        suggest.lineNumber = 1;
        // "let sum = to" is 12 characters, so 1-based column 13 is just past its end.
        suggest.column = 13; // after "to"
        SigCliSuggestion suggestion = sig(acceptor -> WsocCli.getCliSuggestion(suggest, acceptor));
        // Exactly one token is expected: total begins with the typed "to", tax does not.
        assertThat(suggestion.tokenMap).containsOnlyKeys("total");
        assertThat(suggestion.defaultIcon).isEqualTo(EnumCliSuggestionIcon.Text);
    }

    /** Makes the call and waits for what reaches its acceptor. */
    private static <S extends ISig> EnvSignal<S> call(Consumer<ISigAcceptor<S>> call) throws Exception {
        // The acceptor completes the future, so the API's callback thread hands its result to this
        // one.
        CompletableFuture<EnvSignal<S>> reply = new CompletableFuture<>();
        call.accept(reply::complete);
        // Waits at most 10 s; a TimeoutException fails the calling test.
        return reply.get(10, TimeUnit.SECONDS);
    }

    private static <S extends ISig> S sig(Consumer<ISigAcceptor<S>> api) throws Exception {
        EnvSignal<S> envSig = call(api);
        // An error envelope fails here, so callers can use the sig directly.
        assertThat(envSig.error).as("error").isNull();
        return envSig.sig;
    }
}
