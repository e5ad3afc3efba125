/*
 * Runs one plugin API request and reports its lifecycle. The constructor registers the job in the
 * enterprise's request map under its request id and fires onStart. Run passes the input to the
 * invoker, with the job itself as the response callback. Whichever of setResult or setError
 * arrives first unregisters the job and fires onComplete.
 */
package com.galnevel.plugin.request;

import com.galnevel.api.ent.base.dto.DtoPluginApiRequestPayload;
import com.galnevel.api.meta.base.dto.FormValue;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.Types;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.plugin.base.PluginApiException;
import com.galnevel.plugin.invoker.IPluginApiResponseCallBack;
import com.galnevel.plugin.invoker.IPluginInvoker;
import com.galnevel.srvc.app.agentEnt.EntWrapper;
import com.galnevel.util.AppLog;
import com.galnevel.xform.XformFormValueToFormValueRaw;

public class PluginApiRequestJob implements Runnable, IPluginApiResponseCallBack {

    private static final AppLog LOG = new AppLog(PluginApiRequestJob.class);

    private final DtoPluginApiRequestPayload pluginRequest;
    private final IPluginInvoker invoker;
    private final IPluginApiRequestCallback callback;
    private final EntWrapper entWrapper;

    public PluginApiRequestJob(DtoPluginApiRequestPayload pluginRequest, IPluginInvoker invoker, EntWrapper entWrapper, IPluginApiRequestCallback callback) {
        this.pluginRequest = pluginRequest;
        this.invoker = invoker;
        this.entWrapper = entWrapper;
        this.callback = callback;
        entWrapper.pluginApiRequestMap.put(pluginRequest.requestId, this);
        // onStart fires on the constructing thread, before run is ever called.
        this.callback.onStart(pluginRequest);
    }

    @Override
    public void run() {
        try {
            invoker.invoke(pluginRequest.callerTriplet, pluginRequest.pluginApiId, pluginRequest.pluginInputFormValue, this);
        } catch (Throwable e) {
            LOG.error(e, "Failed to execute request");
            final EnvError error = new EnvError();
            error.errorCode = Types.EnumEnvErrorCode.pluginError;
            if (e instanceof PluginApiException) {
                error.errorMessage = ((PluginApiException) e).message;
                error.errorParams = ((PluginApiException) e).messageParams;
            } else {
                error.errorMessage = e.getMessage();
            }
            setError(error);
        }
    }


    @Override
    public void setResult(FormValue formValue) {
        handleResponseOrError(XformFormValueToFormValueRaw.xform(formValue), null);
    }

    @Override
    public void setError(EnvError error) {
        handleResponseOrError(null, error);
    }

    void handleResponseOrError(FormValueRaw formValue, EnvError e) {
        // The two-argument remove succeeds only while this job is still the value mapped to its
        // request id. A second completion, or another job registered under the same id, makes it
        // fail and throw before onComplete.
        final boolean removed = entWrapper.pluginApiRequestMap.remove(pluginRequest.requestId, this);
        if (!removed) throw new IllegalStateException("Failed to remove request from map");
        callback.onComplete(pluginRequest, formValue, e);
    }
}
