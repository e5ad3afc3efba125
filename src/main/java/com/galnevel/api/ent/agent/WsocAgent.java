/*
 * Each method builds one websocket call from the reply class, the entity to address, the service
 * and the call name, then sends msg with a fixed verb: get for reads, put for the status update
 * and mark-read, post for the two response acceptances and row sends, patch for row updates and
 * delete for row removals. The replies reach the given acceptor as the reply class. The three
 * spreadsheet reads work together: the state gives versions, the data call pages changed rows, and
 * the row-id list walks down the row order.
 */
package com.galnevel.api.ent.agent;

import com.galnevel.api.core.base.msg.MsgEntId;
import com.galnevel.api.ent.agent.msg.MsgAgentActiveStatusUpdate;
import com.galnevel.api.ent.agent.msg.MsgEntSpreadsheetData;
import com.galnevel.api.ent.agent.msg.MsgEntSpreadsheetPartitionRowIdList;
import com.galnevel.api.ent.agent.msg.MsgEntSpreadsheetState;
import com.galnevel.api.ent.agent.msg.MsgGuaranteedRequestQueueId;
import com.galnevel.api.ent.agent.msg.MsgGuaranteedRequestQueueIdOffset;
import com.galnevel.api.ent.agent.msg.MsgPluginApiResponseAccept;
import com.galnevel.api.ent.agent.msg.MsgPluginWebhookResponseAccept;
import com.galnevel.api.ent.agent.sig.SigAgentEnt;
import com.galnevel.api.ent.agent.sig.SigEntSpreadsheetData;
import com.galnevel.api.ent.agent.sig.SigEntSpreadsheetPartitionRowIdList;
import com.galnevel.api.ent.agent.sig.SigEntSpreadsheetState;
import com.galnevel.api.ent.agent.sig.SigGuaranteedRequestListGet;
import com.galnevel.api.ent.entMain.msg.MsgSpreadsheetRowRemove;
import com.galnevel.api.ent.entMain.msg.MsgSpreadsheetRowSend;
import com.galnevel.api.ent.entMain.msg.MsgSpreadsheetRowUpdate;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.nucleus.base.ApiPlus;
import com.galnevel.api.nucleus.base.CallFactory;
import com.galnevel.api.nucleus.base.ISigAcceptor;
import com.galnevel.api.nucleus.base.sig.SigDone;

/**
 * Websocket calls of the agent service. Calls about one enterprise are addressed to it; plugin
 * responses and guaranteed-request queues to the global entity. The drive's calls take the
 * enterprise first, in the shape of MonoPlus.ENT_SIG_ACCEPTOR; its row uploads go to the entMain
 * service, whose messages they send.
 */
public class WsocAgent {
    /**
     * Service of every call here except the three row uploads.
     */
    public static final Types.ServiceName SN = Types.ServiceName.agent;
    /**
     * Used only by spreadsheetRowSend, spreadsheetRowUpdate and spreadsheetRowRemove.
     */
    public static final Types.ServiceName SN_ENT_MAIN = Types.ServiceName.entMain;

    /**
     * Answers "not changed" when msg.version is the enterprise's current version.
     */
    public static void agentEntGet(MsgEntId msg, ISigAcceptor<SigAgentEnt> sigAcceptor) {
        // Addressed to msg.entId rather than the global entity, so entId must be set before
        // calling.
        CallFactory.wsoc.create(SigAgentEnt.class, msg.entId, SN, "agentEntGet").get(msg, sigAcceptor);
    }

    public static void agentEntActiveStatusUpdate(MsgAgentActiveStatusUpdate msg, ISigAcceptor<SigDone> sigAcceptor) {
        // A put addressed to msg.entId; active false stops this agent taking that enterprise's
        // plugin requests.
        CallFactory.wsoc.create(SigDone.class, msg.entId, SN, "agentEntActiveStatusUpdate").put(msg, sigAcceptor);
    }

    public static void pluginApiResponseAccept(MsgPluginApiResponseAccept msg, ISigAcceptor<SigDone> sigAcceptor) {
        // Posted to the global entity; msg must carry the responseActorPath and requestId of the
        // DtoPluginApiRequestPayload being answered, which route the result back.
        CallFactory.wsoc.create(SigDone.class, ApiPlus.ENT_ID_GLOBAL, SN, "pluginApiResponseAccept").post(msg, sigAcceptor);
    }

    public static void pluginWebhookResponseAccept(MsgPluginWebhookResponseAccept msg, ISigAcceptor<SigDone> sigAcceptor) {
        // Posted to the global entity even though msg names its enterprise in entId.
        CallFactory.wsoc.create(SigDone.class, ApiPlus.ENT_ID_GLOBAL, SN, "pluginWebhookResponseAccept").post(msg, sigAcceptor);
    }

    /**
     * One page of a queue's requests from startOffset (the first page when null).
     */
    public static void guaranteedRequestListGet(MsgGuaranteedRequestQueueId msg, ISigAcceptor<SigGuaranteedRequestListGet> sigAcceptor) {
        // Paging: startOffset null gives the first page, and the reply's pageBottomOffset is
        // passed as startOffset to get the next one.
        CallFactory.wsoc.create(SigGuaranteedRequestListGet.class, ApiPlus.ENT_ID_GLOBAL, SN, "guaranteedRequestListGet").get(msg, sigAcceptor);
    }

    public static void guaranteedRequestMarkRead(MsgGuaranteedRequestQueueIdOffset msg, ISigAcceptor<SigDone> sigAcceptor) {
        // Puts the offset for queueId; an offset comes from a DtoGuaranteedRequestOffset of a
        // listed page.
        CallFactory.wsoc.create(SigDone.class, ApiPlus.ENT_ID_GLOBAL, SN, "guaranteedRequestMarkRead").put(msg, sigAcceptor);
    }

    /**
     * Answers "not changed" when msg.gridVer is the spreadsheet's current grid version.
     */
    public static void agentEntSpreadsheetStateGet(Types.EntId entId, MsgEntSpreadsheetState msg, ISigAcceptor<SigEntSpreadsheetState> sigAcceptor) {
        // The enterprise comes from the entId argument, not from msg; a null msg.gridVer asks
        // before the first sync.
        CallFactory.wsoc.create(SigEntSpreadsheetState.class, entId, SN, "agentEntSpreadsheetStateGet").get(msg, sigAcceptor);
    }

    public static void agentEntSpreadsheetDataGet(Types.EntId entId, MsgEntSpreadsheetData msg, ISigAcceptor<SigEntSpreadsheetData> sigAcceptor) {
        // The reply's topGridVer, the grid version of the page's last row, can serve as the next
        // fromGridVer to read the following page.
        CallFactory.wsoc.create(SigEntSpreadsheetData.class, entId, SN, "agentEntSpreadsheetDataGet").get(msg, sigAcceptor);
    }

    public static void agentEntSpreadsheetPartitionRowIdListGet(Types.EntId entId, MsgEntSpreadsheetPartitionRowIdList msg, ISigAcceptor<SigEntSpreadsheetPartitionRowIdList> sigAcceptor) {
        // Pages down the row order: the reply's bottomRowOrderVer can be the next toRowOrderVer,
        // and a null one marks the last window.
        CallFactory.wsoc.create(SigEntSpreadsheetPartitionRowIdList.class, entId, SN, "agentEntSpreadsheetPartitionRowIdListGet").get(msg, sigAcceptor);
    }

    public static void spreadsheetRowSend(Types.EntId entId, MsgSpreadsheetRowSend msg, ISigAcceptor<SigDone> sigAcceptor) {
        // Posted to the entMain service of entId rather than to the agent service.
        CallFactory.wsoc.create(SigDone.class, entId, SN_ENT_MAIN, "spreadsheetRowSend").post(msg, sigAcceptor);
    }

    public static void spreadsheetRowUpdate(Types.EntId entId, MsgSpreadsheetRowUpdate msg, ISigAcceptor<SigDone> sigAcceptor) {
        // PATCH to entMain; the row to change is named inside formValueRaw, not by a field of its
        // own.
        CallFactory.wsoc.create(SigDone.class, entId, SN_ENT_MAIN, "spreadsheetRowUpdate").patch(msg, sigAcceptor);
    }

    public static void spreadsheetRowRemove(Types.EntId entId, MsgSpreadsheetRowRemove msg, ISigAcceptor<SigDone> sigAcceptor) {
        // DELETE to entMain; unlike an update, the row is named by msg.rowId.
        CallFactory.wsoc.create(SigDone.class, entId, SN_ENT_MAIN, "spreadsheetRowRemove").delete(msg, sigAcceptor);
    }
}
