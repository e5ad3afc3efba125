/*
 * Turns callback-style signal acceptors into Reactor Monos. Mono.create runs the acceptor on
 * subscription. The callback either completes the Mono with the signal or, when the envelope's
 * error is set, fails it with an EnvSignalException wrapping that envelope. The two overloads
 * differ only in whether an entity id is passed to the acceptor.
 */
package com.galnevel.util.plus;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.sig.ISig;
import com.galnevel.api.nucleus.base.ISigAcceptor;
import com.galnevel.api.nucleus.base.sig.SigDone;
import com.galnevel.util.net.base.EnvSignalException;

import reactor.core.publisher.Mono;

public class MonoPlus {
    /**
     * A single shared Mono that emits the same SigDone instance to every subscriber.
     */
    public static final Mono<SigDone> DONE = Mono.just(new SigDone());

    public static <MSG, SIG extends ISig> Mono<SIG> toMono(Types.EntId entId, MSG msg, ENT_SIG_ACCEPTOR<MSG, SIG> sigAcceptor) {
        return Mono.create(monoSink -> sigAcceptor.execute(entId, msg, envSig -> {
            if (envSig.error != null) {
                monoSink.error(new EnvSignalException(envSig));
                return;
            }
            // A null sig with no error completes the Mono empty, because that is what
            // MonoSink.success(null) does.
            monoSink.success(envSig.sig);
        }));
    }

    public static <MSG, SIG extends ISig> Mono<SIG> toMono(MSG msg, GLOBAL_SIG_ACCEPTOR<MSG, SIG> sigAcceptor) {
        return Mono.create(monoSink -> sigAcceptor.execute(msg, envSig -> {
            if (envSig.error != null) {
                monoSink.error(new EnvSignalException(envSig));
                return;
            }
            monoSink.success(envSig.sig);
        }));
    }

    private MonoPlus() {
    }

    public interface ENT_SIG_ACCEPTOR<MSG, SIG extends ISig> {
        void execute(Types.EntId entId, MSG msg, ISigAcceptor<SIG> sigAcceptor);
    }

    public interface GLOBAL_SIG_ACCEPTOR<MSG, SIG extends ISig> {
        void execute(MSG msg, ISigAcceptor<SIG> sigAcceptor);
    }
}
