/*
 * Callback pair for one plugin API request: told when the request starts, then once with either a
 * response or an error.
 */
package com.galnevel.plugin.request;

import com.galnevel.api.ent.base.dto.DtoPluginApiRequestPayload;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.dto.EnvError;

public interface IPluginApiRequestCallback {

    void onStart(DtoPluginApiRequestPayload request);

    void onComplete(DtoPluginApiRequestPayload request, FormValueRaw response, EnvError e);
}
