/*
 * Keeps the sig payload of a signal envelope as a JsonObject until the caller knows its type.
 * toReal copies every field into a typed EnvSignal and deserializes sig into the given class.
 * isAuth and isPong classify the signal by comparing sigName with the simple names of SigAuth and
 * SigPong.
 */
package com.galnevel.util.net.base;

import com.google.gson.JsonObject;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.sig.ISig;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.api.nucleus.base.dto.EnvSignal;
import com.galnevel.api.nucleus.base.sig.SigAuth;
import com.galnevel.util.gson.GsonPlus;

/**
 * Signal envelope with the signal body kept as raw JSON.
 */
public class EnvSignalRaw
{
    public Types.ServiceName serviceName;
    public String            sigName;
    public JsonObject        sig;

    public Types.RequestId requestId;
    public Long serverTime;
    public EnvError        error;

    public String cookieValue;
    public Boolean cookieRememberMe;

    public <S extends ISig> EnvSignal<S> toReal(Class<S> classOfT) {
        EnvSignal<S> real = new EnvSignal<S>();
        real.serviceName = this.serviceName;
        real.sigName = this.sigName;
        // A null payload stays null; the other fields are copied by reference, so the result
        // shares error and the id objects with this envelope.
        real.sig = this.sig == null ? null : GsonPlus.fromJson(classOfT, this.sig);
        real.requestId = this.requestId;
        real.serverTime = this.serverTime;
        real.error = this.error;
        real.cookieValue = this.cookieValue;
        real.cookieRememberMe = this.cookieRememberMe;
        return real;
    }

    public boolean isAuth() {
        // Matching uses the simple class name only, so sigName must be exactly "SigAuth".
        return sigName != null && sigName.equals(SigAuth.class.getSimpleName());
    }

    public boolean isPong() {
        return sigName != null && sigName.equals(SigPong.class.getSimpleName());
    }
    
}
