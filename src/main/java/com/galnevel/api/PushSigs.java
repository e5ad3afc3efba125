/*
 * Holds one optional callback per pushed signal and matches an incoming push to it by service and
 * signal name. Each setter wraps the consumer together with its signal class, or clears the
 * callback when given null. The fields are volatile, so a callback set on one thread is visible to
 * any thread that looks it up.
 */
package com.galnevel.api;

import com.galnevel.api.core.session.sig.SigSignOut;
import com.galnevel.api.core.session.sig.SigTopic;
import com.galnevel.api.ent.agent.sig.SigPluginApiRequest;
import com.galnevel.api.meta.base.Types.ServiceName;
import com.galnevel.api.meta.base.sig.ISig;

import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

/**
 * Callbacks for signals the server pushes without a request, found by the envelope's service and
 * signal name: session/SigSignOut, session/SigTopic, agent/SigPluginApiRequest. A push whose
 * callback is not set has no acceptor.
 */
public class PushSigs {
    public static final String SIG_SIGN_OUT = "SigSignOut";
    public static final String SIG_TOPIC = "SigTopic";
    public static final String SIG_PLUGIN_API_REQUEST = "SigPluginApiRequest";

    /**
     * Null means no callback, so getSignalPushAcceptor returns null for that push.
     */
    private volatile SignalPushAcceptor<SigSignOut> sessionSigSignOut;
    private volatile SignalPushAcceptor<SigTopic> sessionSigTopic;
    private volatile SignalPushAcceptor<SigPluginApiRequest> agentSigPluginApiRequest;

    public void setCbSessionSigSignOut(@Nullable Consumer<SigSignOut> cb) {
        sessionSigSignOut = cb == null ? null : new SignalPushAcceptor<>(SigSignOut.class, cb);
    }

    public void setCbSessionSigTopic(@Nullable Consumer<SigTopic> cb) {
        sessionSigTopic = cb == null ? null : new SignalPushAcceptor<>(SigTopic.class, cb);
    }

    public void setCbAgentSigTopicPluginApiRequest(@Nullable Consumer<SigPluginApiRequest> cb) {
        agentSigPluginApiRequest = cb == null ? null : new SignalPushAcceptor<>(SigPluginApiRequest.class, cb);
    }

    /**
     * Returns null for an unknown service or signal name and for a known one whose callback is
     * unset; e.g. (session, "SigTopic") gives sessionSigTopic, but (agent, "SigTopic") gives null.
     */
    @Nullable
    public SignalPushAcceptor<? extends ISig> getSignalPushAcceptor(ServiceName serviceName, String sigName) {
        if (serviceName == ServiceName.session) {
            if (SIG_SIGN_OUT.equals(sigName)) return sessionSigSignOut;
            if (SIG_TOPIC.equals(sigName)) return sessionSigTopic;
        } else if (serviceName == ServiceName.agent) {
            if (SIG_PLUGIN_API_REQUEST.equals(sigName)) return agentSigPluginApiRequest;
        }
        return null;
    }

    /**
     * The signal class the push body is read into, and the callback that takes it.
     */
    public static class SignalPushAcceptor<S extends ISig> {
        public final Class<S> signalClass;
        private final Consumer<S> cb;

        public SignalPushAcceptor(Class<S> signalClass, Consumer<S> cb) {
            this.signalClass = signalClass;
            this.cb = cb;
        }

        /**
         * The cast throws ClassCastException unless sig is an instance of signalClass, so the push
         * body must already have been read into that class.
         */
        public void execute(ISig sig) {
            cb.accept(signalClass.cast(sig));
        }
    }
}
