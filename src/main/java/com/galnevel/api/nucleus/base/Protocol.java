package com.galnevel.api.nucleus.base;

import com.galnevel.api.meta.base.sig.ISig;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.api.nucleus.base.dto.EnvSignal;

import org.jetbrains.annotations.Nullable;

public class Protocol {

    private Protocol() {
    }

    /**
     * No null checks: envSig must be non-null, and sig is null on an error reply.
     */
    public static <S extends ISig> S getSig(EnvSignal<S> envSig) {
        return envSig.sig;
    }

    /**
     * True for the error reply to a request whose version is still the server's current one.
     */
    public static boolean isNotChangedSignal(@Nullable EnvSignal<?> envSig) {
        // Null-safe: a null envelope, or one without an error, is not a notChanged reply.
        return envSig != null && envSig.error != null
                && envSig.error.errorCode == Types.EnumEnvErrorCode.notChanged;
    }

    /**
     * The error message with its params filled in, else the error code's name; null without an
     * error.
     */
    @Nullable
    public static String getErrorMessage(@Nullable EnvError error) {
        if (error == null) return null;
        // Without a message, fall back to the code's enum name.
        if (error.errorMessage == null) return error.errorCode == null ? null : error.errorCode.name();
        // With no params the message is returned unformatted, so a literal % survives.
        if (error.errorParams == null || error.errorParams.length == 0) return error.errorMessage;
        // The cast spreads params as format arguments; "%s rows" with ["3"] gives "3 rows".
        return String.format(error.errorMessage, (Object[]) error.errorParams);
    }
}
