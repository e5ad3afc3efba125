package com.galnevel.api.ent.base.dto;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.dto.EntUserIdTriple;

import org.jetbrains.annotations.Nullable;

/**
 * A plugin API call from the server; the reply goes back to responseActorPath with requestId.
 */
public class DtoPluginApiRequestPayload {
    public Types.RequestId requestId;

    public String responseActorPath;

    /**
     * The user the call is made for.
     */
    public EntUserIdTriple callerTriplet;

    public Types.MetaIdPlugin pluginId;

    /**
     * Which API of pluginId to run.
     */
    public Types.PluginApiId pluginApiId;

    /**
     * Nullable; check it before reading it into an input form.
     */
    @Nullable
    public FormValueRaw pluginInputFormValue;
}
