/*
 * Callback for a plugin API call: one method receives a FormValue result, the other an EnvError.
 */
package com.galnevel.plugin.invoker;

import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.api.nucleus.base.dto.EnvError;

public interface IPluginApiResponseCallBack {

    void setResult(FormValue result);

    void setError(EnvError error);

}
