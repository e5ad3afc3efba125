/*
 * Gets a bearer token over RPC whenever a local cookie exists, then on the first grant since
 * construction or sign-out opens one websocket client and boots the caller from the returned
 * caller data. fireWsocAuth and fireWsocClose switch the network flag and start or stop an hourly
 * ping loop that reschedules itself after each ping. requireSignOut ties the grant path to
 * rpcSignOut so the sign-out RPC is sent at most once per granted session. doSignOut closes the
 * socket and resets the token, client, boot flag, sign-out gate and tab id for the next session.
 */
package com.galnevel.srvc.app.auth;

import com.galnevel.api.core.user.RpcUser;
import com.galnevel.api.core.user.msg.MsgGrantBearerToken;
import com.galnevel.api.core.user.sig.SigBearerToken;
import com.galnevel.api.core.user.sig.SigCaller;
import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.sig.ISig;
import com.galnevel.api.nucleus.base.CallFactory;
import com.galnevel.api.nucleus.base.ISigAcceptor;
import com.galnevel.api.nucleus.base.Protocol;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.api.nucleus.base.dto.EnvSignal;
import com.galnevel.srvc.ISrvc;
import com.galnevel.srvc.Srvc;
import com.galnevel.srvc.app.caller.CallerState;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.net.client.RpcCallWithRetry;
import com.galnevel.util.net.client.WsocCall;
import com.galnevel.util.net.client.WsocClient;
import com.galnevel.util.plus.ConstantsPlus;
import com.galnevel.util.plus.ThreadPlus;
import com.galnevel.util.plus.TimerPlus;

import io.netty.util.Timeout;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SrvcAuth extends ISrvc implements ISrvcAuth {

    /**
     * Delay between pings: one hour, or 3,600,000 ms.
     */
    private static final long rpcPingFreq = TimeUnit.HOURS.toMillis(1);

    /**
     * Null before any grant or after doSignOut, true once a grant was attempted, false once the
     * sign-out RPC was sent; rpcSignOut goes ahead only when it is true.
     */
    private Boolean requireSignOut;

    private String bearerToken;

    private WsocClient wsocClient;

    /**
     * Volatile so that cancelPing sees the latest handle set by sendPing, which reschedules itself
     * through ThreadPlus and may run on another thread.
     */
    private volatile Timeout rpcPingTimeout;

    /**
     * Passed to boot; true until the first caller is booted, and set back to true by doSignOut.
     */
    private boolean firstBoot = true;

    /**
     * Sent with every grant request and replaced with a new id after sign-out.
     */
    private Types.TabId tabId;

    public SrvcAuth() {
        updateTabId();
    }

    @Override
    public synchronized String getBearerToken() {
        return bearerToken;
    }

    @Override
    public synchronized WsocClient getWsocClient() {
        return wsocClient;
    }

    @Override
    protected synchronized void doInit() {
        super.doInit();
        // Calls built through CallFactory from here on use the retrying RPC call and the websocket
        // call types.
        CallFactory.rpc = RpcCallWithRetry::new;
        CallFactory.wsoc = WsocCall::new;
    }

    @Override
    public void rpcGrantBearerToken() {
        rpcGrantBearerToken(null);
    }

    @Override
    public void fireWsocClose() {
        // The flag goes off before the timer is cancelled, so a ping that fires anyway reaches
        // sendPing, sees the network off and ends the loop.
        Srvc.app.status.setFlagNetworkOn(false);
        Srvc.srvc.onWsocClose();
        cancelPing();
    }

    @Override
    public void fireWsocAuth() {
        // The flag must be on before sendPing, or the ping would be skipped and no loop would
        // start.
        Srvc.srvc.onWsocAuth();
        Srvc.app.status.setFlagNetworkOn(true);
        sendPing();
    }

    @Override
    public void updateTabId() {
        tabId = SysId.nextId(Types.TabId.class);
    }

    @Override
    public synchronized void rpcGrantBearerToken(ISigAcceptor<SigBearerToken> sigAcceptor) {
        // Without a cookie no request is made and the acceptor, if given, receives null instead of
        // a signal.
        if (!Srvc.local.hasCookie()) {
            if (sigAcceptor != null) {
                sigAcceptor.execute(null);
            }
            return;
        }

        // Set before the RPC so that an unauthorizedRefreshToken error in the callback can still
        // reach the sign-out RPC.
        requireSignOut = true;

        CallerState caller = Srvc.app.caller.getCaller();

        MsgGrantBearerToken msg = new MsgGrantBearerToken();
        msg.tabId = tabId;
        msg.appVersion = ConstantsPlus.STR_APP_VERSION;
        // Full caller data is requested only while no caller version is held, as with the empty
        // CallerState used before the first boot and after sign-out.
        msg.sendCaller = caller.callerVersion == null;

        RpcUser.grantBearerToken(msg, envSig -> {
            EnvError envError = envSig.error;
            if (envError == null) {
                handleGrantBearerToken(envSig);
            } else {
                com.galnevel.api.nucleus.base.Types.EnumEnvErrorCode errorCode = envError.errorCode;
                if (errorCode == com.galnevel.api.nucleus.base.Types.EnumEnvErrorCode.unauthorizedRefreshToken) {
                    rpcSignOut();
                }
            }

            // The acceptor runs last, after the token is handled or sign-out is started, and gets
            // the raw signal, errors included.
            if (sigAcceptor != null) {
                sigAcceptor.execute(envSig);
            }
        });
    }

    private synchronized void handleGrantBearerToken(EnvSignal<SigBearerToken> envSig) {
        SigBearerToken sig = Protocol.getSig(envSig);

        // The refresh token renewal is not awaited; only its failure acts, by signing out.
        if (sig.updateRefreshToken) {
            RpcUser.grantRefreshToken(envSigRefreshToken -> {
                if (envSigRefreshToken.error != null) {
                    LOG.error("Could not acquire refresh token");
                    Srvc.app.auth.rpcSignOut();
                }
            });
        }

        bearerToken = sig.bearerToken;
        requireSignOut = true;

        // While a client exists a new grant only replaces the token and leaves the socket and
        // caller boot untouched.
        if (wsocClient != null) {
            return;
        }

        Map<Types.RequestId, WsocCall<ISig>> callMap = wsocClient == null ? new LinkedHashMap<>() : new LinkedHashMap<>(wsocClient.callMap);

        wsocClient = new WsocClient(this, callMap);
        wsocClient.open();

        SigCaller sigCaller = sig.caller;
        if (sigCaller != null) {
            // Only a grant that opens the client boots the caller, so firstBoot is true only for
            // the first boot after construction or sign-out.
            Srvc.app.boot.boot(sigCaller, firstBoot);
            firstBoot = false;
        }
    }

    @Override
    public synchronized void rpcSignOut() {
        // Null or false means no grant since the last reset or a sign-out already sent, so no
        // second RPC goes out.
        if (requireSignOut == null || !requireSignOut) {
            return;
        }

        requireSignOut = false;

        RpcUser.signOut(envSig -> {
            // The local sign-out runs whatever the server answers; errors are logged unless they
            // are unauthorizedRefreshToken.
            Srvc.srvc.signOut();
            EnvError envError = envSig.error;
            if (envError == null) {
                return;
            }

            com.galnevel.api.nucleus.base.Types.EnumEnvErrorCode errorCode = envError.errorCode;
            if (errorCode == com.galnevel.api.nucleus.base.Types.EnumEnvErrorCode.unauthorizedRefreshToken) {
                return;
            }

            LOG.error(GsonPlus.toJsonString(envSig));
        });
    }

    private void rpcPing() {
        RpcUser.ping(sig -> {

        });
    }

    private void cancelPing() {
        LOG.debug("Canceling rpc ping");
        if (rpcPingTimeout != null) {
            rpcPingTimeout.cancel();
        }
    }

    private void sendPing() {
        // The loop stops here once the network flag is off, because each fired timer calls back
        // into this method.
        if (!Srvc.app.status.isFlagNetworkOn()) {
            LOG.warn("Skipped rpc ping");
            return;
        }

        LOG.debug("Sending rpc ping");

        // The timer fires once; the finally block schedules the next ping even when rpcPing
        // throws, so one failure does not end the loop.
        rpcPingTimeout = TimerPlus.newTimeout(timeout -> {
            try {
                rpcPing();
            } catch (Exception e) {
                LOG.error(e, "Exception while sending rpc ping");
            } finally {
                ThreadPlus.execute(this::sendPing);
            }
        }, rpcPingFreq);
    }

    @Override
    protected synchronized void doSignOut() {
        super.doSignOut();

        if (wsocClient != null) {
            // Closing and nulling the client lets the next grant open a fresh socket and boot
            // again.
            wsocClient.close();
        }

        bearerToken = null;
        wsocClient = null;
        firstBoot = true;
        requireSignOut = null;
        updateTabId();
    }
}
