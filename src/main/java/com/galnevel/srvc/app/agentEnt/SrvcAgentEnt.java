/*
 * Keeps one loaded EntWrapper per enterprise id and routes plugin API requests and webhooks to the
 * plugin invokers inside it. wsocAgentEntGet asks the server for an enterprise, sending the
 * version it already holds. When a changed signature arrives, ensureAgentEnt marks the agent
 * inactive, waits for the old wrapper's pending plugin requests to drain, loads a new wrapper
 * through the lazily built loader, swaps it in, notifies guaranteed and drive, and then marks the
 * agent active again. Sign-out and socket close clear both maps and drop the loader, so the next
 * getLoader call builds a fresh one.
 */
package com.galnevel.srvc.app.agentEnt;

import com.galnevel.api.core.base.msg.MsgEntId;
import com.galnevel.api.ent.agent.WsocAgent;
import com.galnevel.api.ent.agent.msg.MsgAgentActiveStatusUpdate;
import com.galnevel.api.ent.agent.msg.MsgPluginApiResponseAccept;
import com.galnevel.api.ent.agent.sig.SigAgentEnt;
import com.galnevel.api.ent.base.dto.DtoPluginApiRequestPayload;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.nucleus.base.Protocol;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.plugin.base.PluginInitializationException;
import com.galnevel.plugin.invoker.IPluginInvoker;
import com.galnevel.plugin.request.IPluginApiRequestCallback;
import com.galnevel.plugin.request.PluginApiRequestJob;
import com.galnevel.plugin.request.PluginWebhookHttpReq;
import com.galnevel.plugin.request.PluginWebhookRequestJob;
import com.galnevel.srvc.ISrvc;
import com.galnevel.srvc.Srvc;
import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.net.server.pluginwebhook.IWebhookStatusCallback;
import com.galnevel.util.plus.IOPlus;
import com.galnevel.util.plus.MiscPlus;
import com.galnevel.util.plus.ThreadPlus;

import io.netty.handler.codec.http.HttpResponseStatus;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

public class SrvcAgentEnt extends ISrvc {

    private static final AppLog LOG = new AppLog(SrvcAgentEnt.class);

    /**
     * These top-level names in the private directory are always added to the keep set that
     * scrubPrivateDir hands to IOPlus.scrubDir, alongside the enterprise directory names.
     */
    private static final Set<String> SYSTEM_FILES = Set.of("cookie.hash", "local.hash", "mac.hash", "db");

    /**
     * Request handlers on other threads read this map without locking. ensureAgentEnt replaces
     * each entry whole, so a reader sees either the old wrapper or the new one.
     */
    private final Map<Types.EntId, EntWrapper> agentEntMap = new ConcurrentHashMap<>();

    /**
     * A key is present while a fetch for that id is running. Its value turns true when another
     * fetch was asked for meanwhile, which marks exactly one pending retry. Every check-then-put
     * is done while synchronized on this map.
     */
    private final Map<Types.EntId, Boolean> loadingInProgressEntMap = new ConcurrentHashMap<>();

    /**
     * Volatile so the double-checked read in getLoader sees a fully built loader. stopProcessing
     * sets it back to null.
     */
    private transient volatile EntWrapperLoader loader;

    /**
     * The first read takes no lock. Only when it finds null does it lock this service and re-read,
     * so two racing threads still build one loader. Working on the local copy avoids a second
     * volatile read.
     */
    public EntWrapperLoader getLoader() {
        EntWrapperLoader result = loader;
        if (result == null) {
            synchronized (this) {
                result = loader;
                if (result == null) {
                    result = new EntWrapperLoader(Srvc.local.privateDir);
                    loader = result;
                }
            }
        }
        return result;
    }

    /**
     * With no previous wrapper, or one whose agentEnt is null, isDeltaChanged stays true and a
     * full reload runs. On the success paths the callback runs exactly once; on failure the
     * process exits instead.
     */
    private void ensureAgentEnt(Types.EntId entId, SigAgentEnt sigAgentEnt, Runnable callback) {
        EntWrapper entWrapper = agentEntMap.get(entId);
        SigAgentEnt oldSigAgentEnt = null;
        boolean isDeltaChanged = true;
        if (entWrapper != null && (oldSigAgentEnt = entWrapper.agentEnt) != null) {
            LOG.info("Calculating enterprise delta, entId = %s", entId);
            isDeltaChanged = isEntChanged(oldSigAgentEnt, sigAgentEnt);
        }
        // Nothing compared by isEntChanged differs, so the current wrapper stays in place and no
        // status updates are sent.
        if (!isDeltaChanged) {
            callback.run();
            LOG.debug("Ignoring enterprise changes, entId = %s", entId);
            return;
        }
        // The reload runs only after the server acknowledges the inactive status. A failed status
        // update exits the process inside updateAgentDeviceStatus, so this block never runs in
        // that case.
        updateAgentDeviceStatus(entId, false, () -> {
            try {
                LOG.debug("Marking agent unavailable, entId = %s", entId);
                // CRITICAL: prevent loading of entWrapper until pending requests for previous entWrapper has been completed
                waitUntilRequestGetsCompleted(entId, entWrapper);
                EntWrapper newEntWrapper = getLoader().load(entId, sigAgentEnt);
                // Requests that arrive after this put get the new wrapper; requests that arrived
                // earlier keep the old wrapper they already looked up.
                agentEntMap.put(entId, newEntWrapper);
                // CRITICAL: notify on new entWrapper - new pipe if needed
                Srvc.app.guaranteed.notify(entId);
                // entWrapper is null here when no enterprise had been loaded before.
                Srvc.app.drive.notify(entWrapper, newEntWrapper);
                updateAgentDeviceStatus(entId, true, () -> {
                    LOG.debug("Marking agent available, entId = %s", entId);
                    callback.run();
                });
            } catch (PluginInitializationException cause) {
                LOG.error(cause, cause.message, (Object[]) cause.messageParams);
                System.exit(1);
            } catch (Throwable cause) {
                LOG.error(cause, "Failed to apply enterprise changes, entId = %s", entId.getId());
                System.exit(1);
            }
        });
    }

    /**
     * Deletes the privateDir subdirectory named after the id, if it exists, and then drops the
     * wrapper. loadingInProgressEntMap is left as it is.
     */
    public void removeAgentEnt(Types.EntId entId) {
        LOG.info("Removing enterprise, entId = %s", entId);
        File privateDir = Srvc.local.privateDir;
        if (privateDir.exists() && privateDir.isDirectory()) {
            File entDir = new File(privateDir, entId.getId());
            if (entDir.exists() && entDir.isDirectory()) {
                IOPlus.deleteRecursive(entDir);
            }
        }
        agentEntMap.remove(entId);
        LOG.info("Removed enterprise, entId = %s", entId);
    }

    /**
     * Trace: the first call puts false and starts reallyGet. A second call during that fetch finds
     * the key, sets it to true and returns. On completion, remove yields true, so this method is
     * re-entered and runs one more fetch. Three calls during one fetch still cause only one retry.
     * The re-entry happens while holding the map's lock, which Java allows because the lock is
     * reentrant.
     */
    public void wsocAgentEntGet(Types.EntId entId) {
        synchronized (loadingInProgressEntMap) {
            if (loadingInProgressEntMap.containsKey(entId)) {
                LOG.debug("Enterprise loading is already in progress, entId = %s", entId);
                loadingInProgressEntMap.put(entId, true);
                return;
            }
            loadingInProgressEntMap.put(entId, false);
        }
        reallyGet(entId, () -> {
            synchronized (loadingInProgressEntMap) {
                Boolean isRetry = loadingInProgressEntMap.remove(entId);
                if (Boolean.TRUE.equals(isRetry)) {
                    LOG.info("Retrying ent download is in progress, entId = %s", entId);
                    wsocAgentEntGet(entId);
                }
            }
        });
    }

    private void reallyGet(Types.EntId entId, Runnable callback) {
        EntWrapper currAgentEnt = agentEntMap.get(entId);
        MsgEntId msg = new MsgEntId();
        // A null version means nothing is loaded yet; otherwise the server can answer that nothing
        // has changed.
        msg.version = currAgentEnt == null ? null : currAgentEnt.agentEnt.version;
        msg.entId = entId;
        WsocAgent.agentEntGet(msg, (envSig) -> {
            SigAgentEnt agentEnt = envSig.sig;
            if (agentEnt != null) {
                ensureAgentEnt(entId, agentEnt, callback);
            } else {
                // A not-changed signal leaves the current wrapper as it is. Any other reply
                // without a signature signs out, but the callback still runs so the loading flag
                // for this id is cleared.
                if (Protocol.isNotChangedSignal(envSig)) {
                    callback.run();
                    return;
                }
                Srvc.srvc.signOut();
                LOG.error("!! Could not initialize caller");
                callback.run();
            }
        });
    }

    /**
     * An enterprise that isn't loaded drops the request without sending any response. The invoker
     * may be null when the plugin id is not in the map; it is passed to the job as it is.
     */
    public void handleNonGuaranteedPluginApiRequest(DtoPluginApiRequestPayload payload) {
        Types.EntId entId = payload.callerTriplet.entId;
        EntWrapper entWrapper = agentEntMap.get(entId);
        if (entWrapper == null) {
            return;
        }
        IPluginInvoker invoker = entWrapper.pluginInvokerMap.get(payload.pluginId);
        PluginApiRequestJob job = new PluginApiRequestJob(payload, invoker, entWrapper, new IPluginApiRequestCallback() {
            @Override
            public void onStart(DtoPluginApiRequestPayload pluginRequest) {
                // Noop
            }

            @Override
            public void onComplete(
                    DtoPluginApiRequestPayload pluginRequest,
                    FormValueRaw pluginResponseValue,
                    EnvError pluginResponseError) {
                Types.RequestId requestId = pluginRequest.requestId;
                MsgPluginApiResponseAccept msg = new MsgPluginApiResponseAccept();
                msg.responseActorPath = pluginRequest.responseActorPath;
                msg.requestId = requestId;
                msg.responseFormValue = pluginResponseValue;
                msg.pluginError = pluginResponseError;
                WsocAgent.pluginApiResponseAccept(msg, (sigSig) -> {
                    // A failed response delivery is only logged and not retried.
                    if (sigSig.error != null) {                                // < MSG_ERROR >
                        LOG.info(Protocol.getErrorMessage(sigSig.error));
                    }
                });
            }
        });
        ThreadPlus.execute(job);
    }

    /**
     * Same lookup as the non-guaranteed path, but the caller supplies the callback. If the
     * enterprise isn't loaded, the method returns without ever calling it.
     */
    public void handleGuaranteedPluginApiRequest(DtoPluginApiRequestPayload payload,
                                                 IPluginApiRequestCallback callback) {
        Types.EntId entId = payload.callerTriplet.entId;
        EntWrapper entWrapper = agentEntMap.get(entId);
        if (entWrapper == null) {
            return;
        }
        IPluginInvoker invoker = entWrapper.pluginInvokerMap.get(payload.pluginId);
        PluginApiRequestJob job = new PluginApiRequestJob(payload, invoker, entWrapper, callback);
        ThreadPlus.execute(job);
    }

    /**
     * Maps failures to HTTP statuses: 503 when the enterprise isn't loaded and 501 when the plugin
     * has no invoker. Otherwise the job runs on the thread pool and sets the status itself through
     * the callback.
     */
    public void handleWebhookRequest(
            Types.EntId entId,
            Types.MetaIdPlugin pluginId,
            PluginWebhookHttpReq pluginWebhookHttpReq,
            IWebhookStatusCallback webhookStatusCallback) {
        EntWrapper entWrapper = agentEntMap.get(entId);
        if (entWrapper == null) {
            webhookStatusCallback.setStatus(HttpResponseStatus.SERVICE_UNAVAILABLE);
            return;
        }
        IPluginInvoker invoker = entWrapper.pluginInvokerMap.get(pluginId);
        if (invoker == null) {
            webhookStatusCallback.setStatus(HttpResponseStatus.NOT_IMPLEMENTED);
            return;
        }
        // The result may be null if the plugin has no entry in pluginFormNameIdMap even though it
        // has an invoker.
        Map<String, Types.MetaIdForm> formNameIdMap = entWrapper.pluginFormNameIdMap.get(pluginId);
        PluginWebhookRequestJob job = new PluginWebhookRequestJob(
                pluginWebhookHttpReq,
                invoker,
                formNameIdMap,
                webhookStatusCallback);
        ThreadPlus.execute(job);
    }

    /**
     * The keep set is the system names plus every given id. For each id with a loaded wrapper, the
     * loader also scrubs inside that enterprise's directory. The stream is consumed once here. If
     * listing the directory fails, scrubDir receives an empty listing.
     */
    public void scrubPrivateDir(Stream<Types.EntId> entIdSet) {
        File privateDir = Srvc.local.privateDir;
        Set<String> directorySet = listFilesAndDirectory(privateDir);
        Set<String> entDirectorySet = new HashSet<>(SYSTEM_FILES);
        entIdSet.forEach(entId -> {
            entDirectorySet.add(entId.getId());
            EntWrapper entWrapper = agentEntMap.get(entId);
            if (entWrapper != null) {
                getLoader().scrubEntDir(entId, entWrapper.agentEnt);
            }
        });
        IOPlus.scrubDir(privateDir, entDirectorySet, directorySet);
    }

    @Override
    protected void doSignOut() {
        // Runs before the superclass handling, so no request handler finds a wrapper once sign-out
        // proceeds.
        stopProcessing();
        super.doSignOut();
    }

    private void stopProcessing() {
        loader = null;
        agentEntMap.clear();
        loadingInProgressEntMap.clear();
    }

    @Override
    protected void onWsocClose() {
        stopProcessing();
        super.onWsocClose();
    }

    /**
     * Stops the thread pool, publishes an inactive state for every loaded enterprise, and then
     * blocks for 2000 ms before returning.
     */
    @Override
    protected void doExit() {
        LOG.info("Exiting agent process");
        ThreadPlus.shutdown();
        for (Types.EntId entId: agentEntMap.keySet()) {
            Srvc.app.pubSub.agentEnt(entId, false);
        }
        MiscPlus.sleep(TimeUnit.SECONDS.toMillis(2));
    }

    /**
     * The callback runs only when the server reply carries no error; any error ends the process
     * with status 1.
     */
    private void updateAgentDeviceStatus(Types.EntId entId, boolean active, Runnable callback) {
        MsgAgentActiveStatusUpdate msg = new MsgAgentActiveStatusUpdate();
        msg.entId = entId;
        msg.active = active;
        WsocAgent.agentEntActiveStatusUpdate(msg, (sigSig) -> {
            EnvError error = sigSig.error;
            if (error == null) {
                callback.run();
            } else {
                LOG.error("Updating agent device status failed, cause: %s", Protocol.getErrorMessage(error));
                System.exit(1);
            }
        });
    }

    /**
     * An IOException is logged, and an empty immutable set is returned in its place.
     */
    private Set<String> listFilesAndDirectory(File privateDir) {
        Set<String> directorySet;
        try {
            directorySet = IOPlus.listFilesAndDirectory(privateDir);
        } catch (IOException e) {
            LOG.error(e.getMessage());
            directorySet = Set.of();
        }
        return directorySet;
    }

    /**
     * Compares five maps by their JSON form and returns true if any one differs. Fields outside
     * these five, such as version, are not compared, so a new version with identical maps counts
     * as unchanged.
     */
    private boolean isEntChanged(SigAgentEnt oldSigAgentEnt, SigAgentEnt newSigAgentEnt) {
        String oldDefnFormMap = GsonPlus.toJsonString(oldSigAgentEnt.defnFormMap);
        String newDefnFormMap = GsonPlus.toJsonString(newSigAgentEnt.defnFormMap);

        boolean isDefnFormChange = !Objects.equals(oldDefnFormMap, newDefnFormMap);

        String oldSpreadsheetMap = GsonPlus.toJsonString(oldSigAgentEnt.spreadsheetMap);
        String newSpreadsheetMap = GsonPlus.toJsonString(newSigAgentEnt.spreadsheetMap);
        boolean isSpreadsheetMapChange = !Objects.equals(oldSpreadsheetMap, newSpreadsheetMap);

        String oldDriveSheetMap = GsonPlus.toJsonString(oldSigAgentEnt.driveSheetMap);
        String newDriveSheetMap = GsonPlus.toJsonString(newSigAgentEnt.driveSheetMap);
        boolean isDriveSheetMapDeltaChange = !Objects.equals(oldDriveSheetMap, newDriveSheetMap);

        String oldEntDeployPluginMap = GsonPlus.toJsonString(oldSigAgentEnt.entDeployPluginMap);
        String newEntDeployPluginMap = GsonPlus.toJsonString(newSigAgentEnt.entDeployPluginMap);
        boolean isEntDeployPluginMapDeltaChange = !Objects.equals(oldEntDeployPluginMap, newEntDeployPluginMap);

        String oldEntPluginMap = GsonPlus.toJsonString(oldSigAgentEnt.entPluginMap);
        String newEntPluginMap = GsonPlus.toJsonString(newSigAgentEnt.entPluginMap);
        boolean isEntPluginMapDeltaChange = !Objects.equals(oldEntPluginMap, newEntPluginMap);

        return isDefnFormChange ||
                isSpreadsheetMapChange ||
                isDriveSheetMapDeltaChange ||
                isEntPluginMapDeltaChange ||
                isEntDeployPluginMapDeltaChange;
    }

    /**
     * Polls every 500 ms with no timeout, blocking the thread that runs the status-update
     * callback. A null wrapper returns at once.
     */
    private void waitUntilRequestGetsCompleted(Types.EntId entId, EntWrapper entWrapper) {
        while (entWrapper != null && !entWrapper.pluginApiRequestMap.isEmpty()) {
            LOG.debug("Waiting until pending request gets completed, entId = %s", entId);
            MiscPlus.sleep(500);
        }
    }

    /**
     * Returns the live concurrent map itself, so callers see later swaps and removals.
     */
    public Map<Types.EntId, EntWrapper> getAgentEntMap() {
        return agentEntMap;
    }

}
