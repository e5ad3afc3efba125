/*
 * Per-enterprise state built once from the agent enterprise signal: plugin invokers by plugin id,
 * a form-name-to-form-id map per plugin, drive sheets keyed by spreadsheet id, and a concurrent
 * map of in-flight plugin API requests. The derived maps are computed in the constructor and never
 * rebuilt. Only the request map changes afterwards: PluginApiRequestJob adds itself on creation
 * and removes itself on completion.
 */
package com.galnevel.srvc.app.agentEnt;

import com.galnevel.api.ent.agent.sig.SigAgentEnt;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.StudioEntDriveSheet;
import com.galnevel.api.meta.base.dto.StudioEntDriveSheetMap;
import com.galnevel.api.meta.base.dto.StudioEntPlugin;
import com.galnevel.api.meta.base.dto.StudioEntPluginMap;
import com.galnevel.plugin.invoker.IPluginInvoker;
import com.galnevel.util.AppLog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EntWrapper {

    private static final AppLog LOG = new AppLog(EntWrapper.class);

    public final SigAgentEnt agentEnt;
    public final Map<Types.MetaIdPlugin, IPluginInvoker> pluginInvokerMap;
    public final Map<Types.MetaIdPlugin, Map<String, Types.MetaIdForm>> pluginFormNameIdMap;
    /**
     * A ConcurrentHashMap, so jobs can register and unregister from different threads without
     * extra locking; the getter hands out this live map.
     */
    public final Map<Types.RequestId, Runnable> pluginApiRequestMap = new ConcurrentHashMap<>();
    private final Map<Types.MetaIdSpreadsheet, StudioEntDriveSheet> driveSheetMap;
    private final Types.EntId entId;

    public EntWrapper(Types.EntId entId, SigAgentEnt agentEnt, Map<Types.MetaIdPlugin, IPluginInvoker> pluginInvokerMap) {
        this.entId = entId;
        this.agentEnt = agentEnt;
        this.pluginInvokerMap = pluginInvokerMap;
        // agentEnt.entPluginMap and its map must be non-null here, since the computation reads
        // them without a check. The drive sheet map, by contrast, tolerates null.
        this.pluginFormNameIdMap = computePluginFormNameIdMap(agentEnt.entPluginMap);
        this.driveSheetMap = computeDriveSheetMap(agentEnt.driveSheetMap);
    }

    // Re-keys the drive sheets by their spreadsheet id
    private Map<Types.MetaIdSpreadsheet, StudioEntDriveSheet> computeDriveSheetMap(StudioEntDriveSheetMap driveSheetMap) {
        if (driveSheetMap == null || driveSheetMap.map == null) return Map.of();
        final Map<Types.MetaIdSpreadsheet, StudioEntDriveSheet> map = new LinkedHashMap<>();
        for (Map.Entry<Types.MetaIdDriveSheet, StudioEntDriveSheet> entry : driveSheetMap.map.entrySet()) {
            // If two sheets share a spreadsheet id, the later one in iteration replaces the
            // earlier value, while the key keeps its first insertion position.
            map.put(entry.getValue().spreadsheetId, entry.getValue());
        }
        return map;
    }

    /**
     * For each plugin, maps every form's name to its form id. If two forms share a name, whichever
     * one HashMap iteration visits last wins.
     */
    private Map<Types.MetaIdPlugin, Map<String, Types.MetaIdForm>> computePluginFormNameIdMap(StudioEntPluginMap entPluginMap) {
        final Map<Types.MetaIdPlugin, Map<String, Types.MetaIdForm>> resultMap = new HashMap<>();
        for (Map.Entry<Types.MetaIdPlugin, StudioEntPlugin> entry : entPluginMap.map.entrySet()) {
            final Map<String, Types.MetaIdForm> formNameIdMap = new HashMap<>();
            for (Map.Entry<Types.MetaIdForm, DefnForm> innerEntry : entry.getValue().pluginFormMap.entrySet()) {
                final Types.MetaIdForm metaIdForm = innerEntry.getKey();
                final DefnForm defnForm = innerEntry.getValue();
                formNameIdMap.put(defnForm.name.name, metaIdForm);
            }
            resultMap.put(entry.getKey(), formNameIdMap);
        }
        return resultMap;
    }

    public SigAgentEnt getAgentEnt() {
        return agentEnt;
    }

    public Map<Types.MetaIdPlugin, IPluginInvoker> getPluginInvokerMap() {
        return pluginInvokerMap;
    }

    public Map<Types.MetaIdPlugin, Map<String, Types.MetaIdForm>> getPluginFormNameIdMap() {
        return pluginFormNameIdMap;
    }

    public Map<Types.RequestId, Runnable> getPluginApiRequestMap() {
        return pluginApiRequestMap;
    }

    public Map<Types.MetaIdSpreadsheet, StudioEntDriveSheet> getDriveSheetMap() {
        return driveSheetMap;
    }

    public Types.EntId getEntId() {
        return entId;
    }
}
