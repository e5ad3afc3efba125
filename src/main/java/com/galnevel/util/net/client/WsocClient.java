/*
 * Keeps an authenticated WebSocket session to the server, tracks outgoing calls by request id and
 * routes each incoming frame either to the call waiting for it or to a registered push handler.
 * The connection URL carries a fresh request id and the current bearer token. Once the server's
 * auth frame accepts the token, pinging starts and every call still held in callMap is sent again.
 * Calls are registered in callMap before sending and removed when their reply arrives. Token and
 * tab errors are handed to srvcAuth, which requests a new token or signs out.
 */
package com.galnevel.util.net.client;

import com.google.gson.JsonObject;
import com.galnevel.api.PushSigs;
import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.sig.ISig;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.api.nucleus.base.dto.EnvSignal;
import com.galnevel.api.nucleus.base.sig.SigAuth;
import com.galnevel.srvc.Srvc;
import com.galnevel.srvc.app.auth.ISrvcAuth;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.net.base.EnvMessage;
import com.galnevel.util.net.base.EnvSignalRaw;
import com.galnevel.util.net.base.MsgClose;
import com.galnevel.util.net.base.MsgPing;
import com.galnevel.util.net.client.wsoc.WsocClientBase;
import com.galnevel.util.net.client.wsoc.WsocClientUrls;
import com.galnevel.util.plus.StringPlus;
import com.galnevel.util.plus.ThreadPlus;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.assertj.core.api.Assertions;

public class WsocClient extends WsocClientBase {
    private static final int pingFreq = 15000;
    /**
     * Number of pings in a row that may go out with no incoming frame in between; with 3, the
     * fourth such ping closes the connection instead of being sent.
     */
    private static final int maxIdlePingCount = 3;
    private static final int reconnectFreq = 4000;

    /**
     * Calls awaiting a reply, keyed by request id; compound steps (lookup plus remove, copy plus
     * clear) lock this map explicitly because the synchronized wrapper only guards single
     * operations.
     */
    public final Map<Types.RequestId, WsocCall<ISig>> callMap;
    private final ISrvcAuth srvcAuth;
    /**
     * Counts pings sent since the last incoming frame; onTextFrame resets it and onSendPing
     * increments it.
     */
    private final AtomicLong idlePingCounter = new AtomicLong(0L);

    public WsocClient(ISrvcAuth srvcAuth, Map<Types.RequestId, WsocCall<ISig>> callMap) {
        super(new WsocClientUrls(NetPlus.getWsocUrl()), pingFreq, reconnectFreq);
        // The caller's map is wrapped, not copied, so writes made directly to the original map
        // bypass this lock.
        this.callMap = Collections.synchronizedMap(callMap);
        this.srvcAuth = srvcAuth;
        if (LOG.isDebugEnabled()) LOG.debug("** Instance created, clientId = %s, callMapSize = %s", clientId, callMap.size());
    }

    @Override
    protected String onPrepareUrl(String url) {
        // Appends a new request id and the current bearer token as query parameters, giving
        // url?requestId=<new id>&bearer=<token>.
        return String.format("%s?%s=%s&%s=%s", url,
                "requestId", SysId.nextId(Types.RequestId.class).getId(),
                "bearer", srvcAuth.getBearerToken()
        );
    }

    @Override
    protected final void onTextFrame(String textFrame) {
        // Any incoming frame resets the idle ping counter
        idlePingCounter.set(0L);
        // Parsing and dispatch are handed to ThreadPlus.execute rather than run on the thread that
        // delivered the frame; a pong only resets the counter above and is then dropped.
        ThreadPlus.execute(() -> {
            EnvSignalRaw response = GsonPlus.fromJson(EnvSignalRaw.class, textFrame);
            if (!response.isPong()) {
                if (response.isAuth()) {
                    onAuth(response);
                } else {
                    onSignal(response);
                }
            }
        });
    }

    @Override
    protected void onSendPing() {
        // Trace with maxIdlePingCount 3: pings with counts 1, 2 and 3 are sent; if no frame
        // arrived meanwhile, count 4 closes the connection via closeOnTimeout and no ping goes
        // out.
        long idlePingCount = idlePingCounter.incrementAndGet();
        if (idlePingCount > maxIdlePingCount) {
            LOG.warn("Closing connection due to inactivity, max ping limit reached");
            closeOnTimeout();
            return;
        }
        EnvMessage message = new EnvMessage(MsgPing.class.getSimpleName(), new MsgPing(StringPlus.newGuid()));
        send(message.encode());
    }

    protected void onAuth(EnvSignalRaw signalRaw) {
        SigAuth sig = signalRaw.toReal(SigAuth.class).sig;
        // A missing payload fails here with an AssertionError.
        Assertions.assertThat(sig).isNotNull();
        if (sig.unauthorizedBearerToken) {
            // A rejected token only triggers a new grant; pinging and resending wait for the next
            // auth frame.
            srvcAuth.rpcGrantBearerToken();
        } else {
            schedulePing();

            // Resending the queued messages
            Map<Types.RequestId, WsocCall<ISig>> callMap;
            // Copy and clear under one lock so no call is lost or copied twice between the two
            // steps; clearing also lets send accept each call again, since its skip check looks
            // for the id in callMap.
            synchronized (this.callMap) {
                callMap = new LinkedHashMap<>(this.callMap);
                this.callMap.clear();
            }

            // The auth event fires before the queued calls are resent, and the loop runs over the
            // copy, so changes to callMap during the resend cannot disturb it.
            srvcAuth.fireWsocAuth();
            callMap.values().forEach(WsocCall::onSend);
        }
    }

    protected void onSignal(EnvSignalRaw signalRaw) {
        // A refresh token arriving here signs the user out and aborts handling of this frame with
        // an exception.
        String refreshToken = signalRaw.cookieValue;
        if (refreshToken != null) {
            srvcAuth.rpcSignOut();
            throw new RuntimeException("Refresh tokens should not be sent on web socket connections");
        }

        EnvError error = signalRaw.error;
        // Only these three error codes end handling here; any other error falls through, so a
        // matching call still receives the error envelope.
        if (error != null) {
            com.galnevel.api.nucleus.base.Types.EnumEnvErrorCode errorCode = error.errorCode;
            if (errorCode == com.galnevel.api.nucleus.base.Types.EnumEnvErrorCode.unauthorizedRefreshToken) {
                srvcAuth.rpcSignOut();
                return;
            } else if (errorCode == com.galnevel.api.nucleus.base.Types.EnumEnvErrorCode.unauthorizedBearerToken) {
                srvcAuth.rpcGrantBearerToken();
                return;
            } else if (errorCode == com.galnevel.api.nucleus.base.Types.EnumEnvErrorCode.duplicateTab) {
                srvcAuth.updateTabId();
                srvcAuth.rpcGrantBearerToken();
                return;
            }
        }

        Types.RequestId requestId = signalRaw.requestId;
        WsocCall<ISig> wsocCall = null;
        if (requestId != null) {
            // Get and remove under one lock so a reply completes its call at most once; a second
            // reply with the same id finds nothing and takes the push path.
            synchronized (callMap) {
                wsocCall = callMap.get(requestId);
                if (wsocCall != null) callMap.remove(requestId);
            }
        }

        if (wsocCall != null) {
            // Regular (Sync/Async) response
            EnvSignal<ISig> envSig = signalRaw.toReal(wsocCall.sigCls);
            if (LOG.isDebugEnabled()) LOG.debug(">> signal, clientId = %s, envelop = %s", clientId, GsonPlus.toJsonString(envSig));
            wsocCall.onSignal(envSig);
        } else {
            // Signal push response
            Types.ServiceName srvcName = signalRaw.serviceName;
            String sigName = signalRaw.sigName;
            JsonObject sigJson = signalRaw.sig;
            PushSigs.SignalPushAcceptor<? extends ISig> pushAcceptor;
            // The acceptor lookup runs only when service name, signal name and payload are all
            // present; if any is missing, or no acceptor is registered, the frame is logged as
            // bad.
            if (srvcName != null && sigName != null && sigJson != null && (pushAcceptor = Srvc.app.pubSub.pushSigs.getSignalPushAcceptor(srvcName, sigName)) != null) {
                ISig sig = GsonPlus.fromJson(pushAcceptor.signalClass, sigJson);
                if (LOG.isDebugEnabled()) LOG.debug(">> signalPush, clientId = %s, envelop = %s", clientId, GsonPlus.toJsonString(sig));
                pushAcceptor.execute(sig);
            } else {
                LOG.error("!! badSignal, envSig = %s".formatted(GsonPlus.toJsonString(sigJson)));
            }
        }
    }

    @Override
    protected void onClose(int code, String reason) {
        if (LOG.isDebugEnabled()) {
            // A code of -1 is logged as a close by the server.
            if (code == -1) {
                LOG.debug(">< OnClose, clientId = %s, reason = server closed", clientId);
            } else {
                LOG.debug(">< OnClose, clientId = %s, code = %s, reason = %s", clientId, code, reason);
            }
        }

        // Fires on every close, whatever the code.
        srvcAuth.fireWsocClose();
    }

    public void send(WsocCall<ISig> wsocCall) {
        if (isOpen()) {
            // Skip calls that were already sent and still await a reply
            if (wsocCall.hasSent() && callMap.containsKey(wsocCall.requestId)) return;
            // Registered before sending so a reply that arrives quickly still finds its call; the
            // call is marked sent only after its frame has been handed to send.
            callMap.put(wsocCall.requestId, wsocCall);
            String envelop = wsocCall.encode();
            if (LOG.isDebugEnabled()) LOG.debug("<< message, clientId = %s, envelop = %s", clientId, envelop);
            send(envelop);
            wsocCall.setHasSent();
        } else {
            // While closed, the call is only logged: it is neither sent nor put in callMap, so the
            // resend after auth will not include it.
            if (LOG.isErrorEnabled()) LOG.error("!! message lost, clientId = %s, envelop = %s", clientId, wsocCall.encode());
        }
    }

    @Override
    public void close() {
        if (LOG.isDebugEnabled()) LOG.debug("** Closing, clientId = %s", clientId);

        if (isOpen()) {
            // Attempting to close session explicitly
            try {
                EnvMessage message = new EnvMessage(MsgClose.class.getSimpleName(), new MsgClose());
                // Waits for the close message to be sent before the base class shuts the
                // connection; an interrupt just skips the wait.
                send(message.encode()).await();
            } catch (InterruptedException ignored) {
            }
        }

        super.close();
    }

    @Override
    protected void onOpen() {
        if (LOG.isDebugEnabled()) LOG.debug("== OnOpen, clientId = %s", clientId);
        super.onOpen();
    }
}
