/*
 * Stand-in for the app server's spreadsheets as the agent's drive sync reads and writes them (part of
 * the app-server stand-in, not of the agent). Sheets and seed rows come from the data file's
 * ents.<entId>.spreadsheets.<spreadsheetId> {requiredFieldIds, rows}. Each row change takes the next
 * version: the sheet's gridVer is its latest change, gridRemoveVer its latest removal, and a new row
 * gets the next row order (rowOrderVer is the highest given). A row sent or updated without a value
 * for a required field is rejected. Admin: POST /stub/rows {entId, spreadsheetId, upsert: [rows],
 * remove: [rowIds]} changes the rows and answers the sheet's state and rows.
 */
package com.galnevel.stub;

import com.galnevel.stub.StandInState.Call;
import com.galnevel.stub.StandInState.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;

final class StandInDrive {
    private record Row(JsonObject value, String ver) {}

    private static final class Sheet {
        final Map<String, Row> rows = new LinkedHashMap<>();
        final List<String> required = new ArrayList<>();
        String gridVer, gridRemoveVer, rowOrderVer;
    }

    private final Map<String, Sheet> sheets = new HashMap<>(); // "<entId>/<spreadsheetId>" → sheet
    private long counter;

    /** Reads the sheets of every enterprise and registers the drive's calls through the given put. */
    StandInDrive(JsonObject ents, BiConsumer<String, BiFunction<Call, JsonObject, Reply>> put) {
        for (String entId : ents.keySet()) {
            JsonObject map = ents.getAsJsonObject(entId).getAsJsonObject("spreadsheets");
            for (String id : map == null ? List.<String>of() : map.keySet()) {
                JsonObject data = map.getAsJsonObject(id);
                Sheet sheet = sheets.computeIfAbsent(entId + "/" + id, k -> new Sheet());
                if (data.has("requiredFieldIds")) data.getAsJsonArray("requiredFieldIds").forEach(e -> sheet.required.add(e.getAsString()));
                if (data.has("rows")) data.getAsJsonArray("rows").forEach(e -> upsert(sheet, e.getAsJsonObject().deepCopy(), null));
            }
        }
        put.accept("agent/agentEntSpreadsheetStateGet", (c, u) -> call(c, u, "spreadsheetId", this::state));
        put.accept("agent/agentEntSpreadsheetDataGet", (c, u) -> call(c, u, "spreadsheetId", this::data));
        put.accept("agent/agentEntSpreadsheetPartitionRowIdListGet", (c, u) -> call(c, u, "spreadsheetId", this::rowIds));
        put.accept("entMain/spreadsheetRowSend", (c, u) -> call(c, u, "targetSpreadsheetId", this::send));
        put.accept("entMain/spreadsheetRowUpdate", (c, u) -> call(c, u, "spreadsheetId", this::update));
        put.accept("entMain/spreadsheetRowRemove", (c, u) -> call(c, u, "spreadsheetId", this::remove));
    }

    private interface SheetApi {
        Reply run(Sheet sheet, JsonObject msg, String entUserId);
    }

    /** The call's enterprise is its artifactId; the caller must be one of its users or admins. */
    private synchronized Reply call(Call c, JsonObject user, String idKey, SheetApi api) {
        String entUserId = memberId(user, c.artifactId);
        Sheet sheet = sheets.get(c.artifactId + "/" + StandInState.str(c.msg, idKey));
        if (entUserId == null || sheet == null) {
            return Reply.error(StandInState.BAD_REQUEST, "No such spreadsheet for the caller, " + StandInState.str(c.msg, idKey));
        }
        return api.run(sheet, c.msg, entUserId);
    }

    private static String memberId(JsonObject user, String entId) {
        for (String key : new String[]{"entUserIdMap", "entAdminIdMap"}) {
            JsonObject map = user.getAsJsonObject(key);
            if (map != null && map.has(entId)) return map.get(entId).getAsString();
        }
        return null;
    }

    /** {gridVer, gridRemoveVer, rowOrderVer}, or notChanged when msg.gridVer is the current one. */
    private Reply state(Sheet sheet, JsonObject msg, String entUserId) {
        if (sheet.gridVer != null && sheet.gridVer.equals(StandInState.str(msg, "gridVer"))) {
            return Reply.error(StandInState.NOT_CHANGED, "Not changed");
        }
        return Reply.sig("SigEntSpreadsheetState", stateOf(sheet));
    }

    private static JsonObject stateOf(Sheet sheet) {
        JsonObject sig = new JsonObject();
        sig.addProperty("gridVer", sheet.gridVer);
        sig.addProperty("gridRemoveVer", sheet.gridRemoveVer);
        sig.addProperty("rowOrderVer", sheet.rowOrderVer);
        return sig;
    }

    /** Rows changed after fromGridVer up to toGridVer, oldest change first, one page. */
    private Reply data(Sheet sheet, JsonObject msg, String entUserId) {
        String from = StandInState.str(msg, "fromGridVer"), to = StandInState.str(msg, "toGridVer");
        JsonObject rowMap = new JsonObject();
        String top = from;
        for (Row row : sheet.rows.values().stream().sorted(Comparator.comparing(Row::ver)).toList()) {
            if ((from == null || row.ver.compareTo(from) > 0) && (to == null || row.ver.compareTo(to) <= 0)
                    && rowMap.size() < pageSize(msg)) {
                rowMap.add(StandInState.str(row.value, "rowId"), row.value);
                top = row.ver;
            }
        }
        JsonObject sig = new JsonObject();
        sig.add("rowMap", rowMap);
        sig.addProperty("topGridVer", top);
        return Reply.sig("SigEntSpreadsheetData", sig);
    }

    /** Ids of the rows whose order is at most toRowOrderVer, highest first; a full page names its bottom. */
    private Reply rowIds(Sheet sheet, JsonObject msg, String entUserId) {
        String to = StandInState.str(msg, "toRowOrderVer");
        List<JsonObject> page = sheet.rows.values().stream().map(Row::value)
                .filter(r -> to == null || StandInState.str(r, "rowOrder").compareTo(to) <= 0)
                .sorted(Comparator.comparing((JsonObject r) -> StandInState.str(r, "rowOrder")).reversed())
                .limit(pageSize(msg)).toList();
        JsonArray ids = new JsonArray();
        page.forEach(r -> ids.add(StandInState.str(r, "rowId")));
        JsonObject sig = new JsonObject();
        sig.add("rowIdList", ids);
        if (!page.isEmpty() && page.size() == pageSize(msg)) sig.addProperty("bottomRowOrderVer", StandInState.str(page.get(page.size() - 1), "rowOrder"));
        return Reply.sig("SigEntSpreadsheetPartitionRowIdList", sig);
    }

    private Reply send(Sheet sheet, JsonObject msg, String entUserId) {
        JsonObject row = msg.has("formValueRaw") ? msg.getAsJsonObject("formValueRaw").deepCopy() : null;
        String missing = row == null ? "No row" : missing(sheet, row);
        if (missing != null) return Reply.error(StandInState.BAD_REQUEST, missing);
        String rowId = StandInState.str(row, "rowId");
        if (rowId == null || sheet.rows.containsKey(rowId)) row.addProperty("rowId", "row_" + StandInState.token());
        row.remove("rowOrder");
        row.addProperty("createdBy", entUserId);
        row.remove("createdOn");
        upsert(sheet, row, entUserId);
        return Reply.done();
    }

    private Reply update(Sheet sheet, JsonObject msg, String entUserId) {
        JsonObject row = msg.has("formValueRaw") ? msg.getAsJsonObject("formValueRaw").deepCopy() : null;
        if (row == null || !sheet.rows.containsKey(StandInState.str(row, "rowId"))) {
            return Reply.error(StandInState.BAD_REQUEST, "No such row, " + StandInState.str(row, "rowId"));
        }
        String missing = missing(sheet, row);
        if (missing != null) return Reply.error(StandInState.BAD_REQUEST, missing);
        upsert(sheet, row, entUserId);
        return Reply.done();
    }

    private Reply remove(Sheet sheet, JsonObject msg, String entUserId) {
        String rowId = StandInState.str(msg, "rowId");
        if (!removeRow(sheet, rowId)) return Reply.error(StandInState.BAD_REQUEST, "No such row, " + rowId);
        return Reply.done();
    }

    /** The error message when a required field has no value in the row, else null. */
    private static String missing(Sheet sheet, JsonObject row) {
        JsonObject values = row == null ? null : row.getAsJsonObject("valueMap");
        for (String fieldId : sheet.required) {
            JsonElement v = values == null ? null : values.get(fieldId);
            if (v != null && v.isJsonObject()) v = v.getAsJsonObject().get("value");
            if (v == null || v.isJsonNull() || v.isJsonPrimitive() && v.getAsString().isBlank()) return "A value is required for " + fieldId;
        }
        return null;
    }

    /** Stores the row under the next version; a new row gets the next row order, a known one keeps its own. */
    private void upsert(Sheet sheet, JsonObject row, String entUserId) {
        String rowId = StandInState.str(row, "rowId"), ver = next(), now = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
        Row old = sheet.rows.get(rowId);
        if (old != null) {
            for (String key : new String[]{"rowOrder", "createdBy", "createdOn"}) row.add(key, old.value.get(key));
        } else {
            row.addProperty("rowOrder", next());
            sheet.rowOrderVer = StandInState.str(row, "rowOrder");
            if (!row.has("createdOn")) row.addProperty("createdOn", now);
        }
        row.addProperty("updatedOn", old == null ? StandInState.str(row, "createdOn") : now);
        row.addProperty("updatedBy", entUserId != null ? entUserId : StandInState.str(row, "createdBy"));
        sheet.rows.put(rowId, new Row(row, ver));
        sheet.gridVer = ver;
    }

    private boolean removeRow(Sheet sheet, String rowId) {
        if (rowId == null || sheet.rows.remove(rowId) == null) return false;
        sheet.gridVer = sheet.gridRemoveVer = next();
        return true;
    }

    private String next() {
        return String.format("%012d", ++counter);
    }

    private static long pageSize(JsonObject msg) {
        return msg.has("pageSize") ? msg.get("pageSize").getAsLong() : 1000;
    }

    /** Admin: applies {upsert: [rows], remove: [rowIds]} to the sheet and answers {state, rows}, or null. */
    synchronized JsonObject rows(JsonObject body) {
        Sheet sheet = sheets.get(StandInState.str(body, "entId") + "/" + StandInState.str(body, "spreadsheetId"));
        if (sheet == null) return null;
        if (body.has("upsert")) body.getAsJsonArray("upsert").forEach(e -> upsert(sheet, e.getAsJsonObject().deepCopy(), null));
        if (body.has("remove")) body.getAsJsonArray("remove").forEach(e -> removeRow(sheet, e.getAsString()));
        JsonObject reply = new JsonObject(), rows = new JsonObject();
        sheet.rows.values().forEach(r -> rows.add(StandInState.str(r.value, "rowId"), r.value));
        reply.add("state", stateOf(sheet));
        reply.add("rows", rows);
        AppServerStandIn.log("Rows of %s now %d, gridVer %s", StandInState.str(body, "spreadsheetId"), rows.size(), sheet.gridVer);
        return reply;
    }
}
