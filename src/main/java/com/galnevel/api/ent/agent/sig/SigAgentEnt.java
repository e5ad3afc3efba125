package com.galnevel.api.ent.agent.sig;

import com.galnevel.api.ent.agent.dto.DtoAgentEntUser;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.SchemaSheet;
import com.galnevel.api.meta.base.dto.StudioEntDeployPluginMap;
import com.galnevel.api.meta.base.dto.StudioEntDriveSheetMap;
import com.galnevel.api.meta.base.dto.StudioEntPluginMap;
import com.galnevel.api.meta.base.dto.StudioEntSpreadsheet;
import com.galnevel.api.nucleus.base.sig.SigVersion;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * What the agent needs of an enterprise: its spreadsheets with their forms and export schemas,
 * the drive sheets, the plugins and their deployment, and the signed-in user there.
 */
public class SigAgentEnt extends SigVersion {
    /**
     * The form of each spreadsheet, keyed by spreadsheet id.
     */
    public Map<Types.MetaIdSpreadsheet, DefnForm> defnFormMap;
    /**
     * Keyed by spreadsheet id like defnFormMap; a spreadsheet's form is looked up there.
     */
    public Map<Types.MetaIdSpreadsheet, StudioEntSpreadsheet> spreadsheetMap;
    public Map<Types.MetaIdSpreadsheet, SchemaSheet> schemaSheetMap;
    /**
     * This field and the three after it may be null; check each before use.
     */
    @Nullable
    public StudioEntDriveSheetMap driveSheetMap;
    @Nullable
    public StudioEntPluginMap entPluginMap;
    @Nullable
    public StudioEntDeployPluginMap entDeployPluginMap;
    @Nullable
    public DtoAgentEntUser agentEntUser;
    /**
     * Pattern for dates shown to users, used together with timeZone.
     */
    public String displayDateFormat;
    public Types.TimeZoneKey timeZone;
    /**
     * Handle of each member, used for user fields in the drive files.
     */
    public Map<Types.EntUserId, String> userHandleMap;
}
