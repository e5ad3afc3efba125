/*
 * Keeps one drive spreadsheet in step between the server, reached through WsocAgent requests, and
 * the local row table plus every data-exchange provider in the exporter map. init loads the
 * last-synced state and any saved progress, and checkLatestState fetches the server's current
 * state. The upload path runs checkDelta, then calculateDelta, then the processUpload methods:
 * changed rows from the providers are staged in importDriveSheetDataTable and sent one row at a
 * time. The download path runs downloadUpserts and removeRows, paging through the server and
 * saving progress after each page so a stopped sync can resume. saveState then records the server
 * state as the last synced state.
 */
package com.galnevel.drive.impl;

import com.galnevel.api.ent.agent.WsocAgent;
import com.galnevel.api.ent.agent.msg.MsgEntSpreadsheetData;
import com.galnevel.api.ent.agent.msg.MsgEntSpreadsheetPartitionRowIdList;
import com.galnevel.api.ent.agent.msg.MsgEntSpreadsheetState;
import com.galnevel.api.ent.agent.sig.SigEntSpreadsheetData;
import com.galnevel.api.ent.agent.sig.SigEntSpreadsheetPartitionRowIdList;
import com.galnevel.api.ent.agent.sig.SigEntSpreadsheetState;
import com.galnevel.api.ent.entMain.msg.MsgSpreadsheetRowRemove;
import com.galnevel.api.ent.entMain.msg.MsgSpreadsheetRowSend;
import com.galnevel.api.ent.entMain.msg.MsgSpreadsheetRowUpdate;
import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.FormValueRaw;
import com.galnevel.api.meta.base.dto.StudioEntDriveSheet;
import com.galnevel.api.nucleus.base.Protocol;
import com.galnevel.api.nucleus.base.sig.SigDone;
import com.galnevel.db.EnumDataExchangeOperationMode;
import com.galnevel.drive.IDriveSheetDataTable;
import com.galnevel.drive.IDriveSheetSyncStateTable;
import com.galnevel.drive.IImportDriveSheetDataTable;
import com.galnevel.drive.dto.DriveSheetImportProgressState;
import com.galnevel.drive.dto.DriveSheetSyncState;
import com.galnevel.drive.dto.SpreadsheetStateDelta;
import com.galnevel.drive.impl.state.ISyncState;
import com.galnevel.drive.impl.state.SyncCtx;
import com.galnevel.extn.dataexchange.DriveSheetDelta;
import com.galnevel.extn.dataexchange.IDataExchangeProvider;
import com.galnevel.util.Holder;
import com.galnevel.util.delta.Delta;
import com.galnevel.util.delta.DeltaSet;
import com.galnevel.util.net.base.EnvSignalException;
import com.galnevel.util.plus.MonoPlus;
import com.galnevel.util.plus.StringPlus;
import com.galnevel.util.tuple.Tuple2;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import reactor.core.publisher.Mono;

public class SpreadsheetSyncCtx extends SyncCtx<SpreadsheetSyncCtx.SigEntSpreadsheetStateHolder, DriveSheetImportProgressState> {
	/**
	 * Page size for both row-data and row-id requests; a data page holding exactly this many rows
	 * makes downloadUpserts ask for another page.
	 */
	private static final long ROWS_FETCH_SIZE = 1000;
	private final Types.EntId entId;
	private final boolean enableBiDirectionalSync;
	private final StudioEntDriveSheet driveSheet;
	private final Types.MetaIdForm formId;
	private final IDriveSheetSyncStateTable driveSheetSyncStateTable;
	private final IDriveSheetDataTable driveSheetDataTable;
	private final IImportDriveSheetDataTable importDriveSheetDataTable;
	/**
	 * Keyed by exporter id; checkDelta pairs these keys with partition names, and calculateDelta
	 * uses the key to find the provider again.
	 */
	private final Map<String, IDataExchangeProvider> exporterMap;

	public SpreadsheetSyncCtx(Types.EntId entId,
														boolean enableBiDirectionalSync,
														StudioEntDriveSheet driveSheet,
														Types.MetaIdForm formId,
														IDriveSheetSyncStateTable driveSheetSyncStateTable,
														IDriveSheetDataTable driveSheetDataTable,
														IImportDriveSheetDataTable importDriveSheetDataTable,
														Map<String, IDataExchangeProvider> exporterMap) {
		this.entId = entId;
		this.enableBiDirectionalSync = enableBiDirectionalSync;
		this.driveSheet = driveSheet;
		this.formId = formId;
		this.driveSheetSyncStateTable = driveSheetSyncStateTable;
		this.driveSheetDataTable = driveSheetDataTable;
		this.importDriveSheetDataTable = importDriveSheetDataTable;
		this.exporterMap = exporterMap;
	}

	@Override
	public void saveProgressState() {
		// Writes the current progress to the sync-state table so a later run can resume from it.
		driveSheetSyncStateTable.updateProgress(entId, getSpreadsheetId(), getInProgressState());
	}

	@Override
	public void init() {
		// Every exporter is started before any state is read; saveState later calls onComplete on
		// each one.
		exporterMap.forEach((s, exporter) -> exporter.onStart());

		DriveSheetSyncState driveSheetSyncState = driveSheetSyncStateTable.get(entId, getSpreadsheetId());
		// With no stored row, the holder wraps null, so checkLatestState sends a null gridVer and
		// downloadUpserts starts from a null offset.
		SigEntSpreadsheetState lastSyncSpreadsheetState = driveSheetSyncState == null ? null : driveSheetSyncState.getLastSyncSpreadsheetState();
		SigEntSpreadsheetStateHolder driveStateDto = new SigEntSpreadsheetStateHolder(lastSyncSpreadsheetState);
		super.setLastSyncState(driveStateDto);

		DriveSheetImportProgressState driveSheetImportProgressState = driveSheetSyncState == null ? null : driveSheetSyncState.getInProgressSyncSpreadsheetState();
		setInProgressState(driveSheetImportProgressState);
	}

	@Override
	public void checkLatestState() {
		SigEntSpreadsheetStateHolder lastSyncStateHolder = getLastSyncState();
		SigEntSpreadsheetState lastSyncState = lastSyncStateHolder.getSpreadsheetState();
		MsgEntSpreadsheetState msg = new MsgEntSpreadsheetState();
		msg.spreadsheetId = getSpreadsheetId();
		// Sending the last known gridVer lets the server reply with a not-changed signal instead
		// of a new state.
		msg.gridVer = lastSyncState == null ? null : lastSyncState.gridVer;

		MonoPlus.toMono(entId, msg, WsocAgent::agentEntSpreadsheetStateGet)
		.map(SigEntSpreadsheetStateHolder::new)
		.onErrorResume(EnvSignalException.class, e -> {
			// A not-changed reply reuses the last synced holder as the latest state. Any other
			// EnvSignalException gives an empty Mono, so the latest state stays unset and the
			// false result is thrown away by block(). Exceptions of other types propagate out of
			// block().
			if (lastSyncState != null && Protocol.isNotChangedSignal(e.envSignal)) {
				return Mono.just(lastSyncStateHolder);
			}
			return Mono.empty();
		})
		.map(sigEntSpreadsheetStateHolder -> {
			setLatestState(sigEntSpreadsheetStateHolder);
			return true;
		})
		.switchIfEmpty(Mono.just(false))
		.block();
	}

	@Override
	public void initProgressState() {
		SigEntSpreadsheetState spreadsheetState = getLastSyncState().getSpreadsheetState();
		// A null last-synced state is taken to mean there is no stored row yet, so one is
		// inserted. Otherwise the row is updated, keeping the last-synced state. Both branches
		// build fresh progress from the latest server state.
		if (spreadsheetState == null) {
			driveSheetSyncStateTable.insert(new DriveSheetSyncState(entId, getSpreadsheetId(), null, DriveSheetImportProgressState.init(getLatestState().getSpreadsheetState())));
		} else {
			driveSheetSyncStateTable.update(new DriveSheetSyncState(entId, getSpreadsheetId(), spreadsheetState, DriveSheetImportProgressState.init(getLatestState().getSpreadsheetState())));
		}

		// Reads the row back so that the in-memory progress state is the object the table returns.
		DriveSheetSyncState spreadsheetState1 = driveSheetSyncStateTable.get(entId, getSpreadsheetId());
		DriveSheetImportProgressState inProgressState = spreadsheetState1.getInProgressSyncSpreadsheetState();
		setInProgressState(inProgressState);
	}

	@Override
	public boolean checkDelta() {
		// LinkedHashSet keeps exporter and partition order and drops duplicate pairs. For example,
		// exporter "a" reporting p1 and p2 and exporter "b" reporting p1 gives the pairs (a,p1),
		// (a,p2) and (b,p1).
		Set<Tuple2<String, String>> modifiedPartitionSet = new LinkedHashSet<>();
		for (Map.Entry<String, IDataExchangeProvider> entry : exporterMap.entrySet()) {
			String exporterId = entry.getKey();
			IDataExchangeProvider exporter = entry.getValue();
			Set<String> modifiedPartitions = exporter.getModifiedPartitions();
			// A null set from a provider counts as no changes and adds no pairs.
			if (modifiedPartitions == null) {
				continue;
			}
			for (String modifiedPartition : modifiedPartitions) {
				modifiedPartitionSet.add(Tuple2.of(exporterId, modifiedPartition));
			}
		}
		// Stored in the progress state, because calculateDelta reads the pairs from there rather
		// than asking the providers again.
		getInProgressState().setModifiedPartitionSet(modifiedPartitionSet);
		return !modifiedPartitionSet.isEmpty();
	}

	@Override
	public boolean calculateDelta() {
		DriveSheetImportProgressState inProgressState = getInProgressState();
		Set<Tuple2<String, String>> modifiedPartitionSet = inProgressState.getModifiedPartitionSet();
		if (modifiedPartitionSet == null || modifiedPartitionSet.isEmpty()) {
			return false;
		}

		boolean hasUploadRemoves = false;
		boolean hasUploadUpdates = false;
		boolean hasUploadInserts = false;

		// Each pair is removed after its rows are staged, so the set is empty once the loop ends.
		// A pair whose exporter id is no longer in the map is dropped without staging anything.
		Iterator<Tuple2<String, String>> iterator = modifiedPartitionSet.iterator();
		while (iterator.hasNext()) {
			Tuple2<String, String> tuple2 = iterator.next();
			IDataExchangeProvider provider = exporterMap.get(tuple2.getV1());
			if (provider != null) {
				DriveSheetDelta delta = provider.getModifiedPartitions(tuple2.getV2());
				// The flags are ORed across all partitions. One partition with only removes and
				// another with only inserts set both hasUploadRemoves and hasUploadInserts.
				hasUploadRemoves = hasUploadRemoves || delta.hasRemoves();
				hasUploadInserts = hasUploadInserts || delta.hasInserts();
				hasUploadUpdates = hasUploadUpdates || delta.hasUpdates();
				if (!delta.getRemoves().isEmpty()) {
					// Rows are staged under provider id, spreadsheet and mode, which is how each
					// processUpload method later reads back only its own mode.
					importDriveSheetDataTable.add(provider.getProviderId(), entId, driveSheet.spreadsheetId, EnumDataExchangeOperationMode.remove, delta.getRemoves().values());
				}
				if (!delta.getUpdates().isEmpty()) {
					importDriveSheetDataTable.add(provider.getProviderId(), entId, driveSheet.spreadsheetId, EnumDataExchangeOperationMode.update, delta.getUpdates().values());
				}
				if (!delta.getInserts().isEmpty()) {
					importDriveSheetDataTable.add(provider.getProviderId(), entId, driveSheet.spreadsheetId, EnumDataExchangeOperationMode.insert, delta.getInserts().values());
				}
			}
			iterator.remove();
		}

		inProgressState.setHasUploadRemoves(hasUploadRemoves);
		inProgressState.setHasUploadUpdates(hasUploadUpdates);
		inProgressState.setHasUploadInserts(hasUploadInserts);

		return hasUploadRemoves || hasUploadUpdates || hasUploadInserts;
	}

	@Override
	public void processUploadRemoves() {
		// Each staged remove is sent as its own blocking request, provider by provider.
		for (IDataExchangeProvider value : exporterMap.values()) {
			Map<Types.RowId, FormValueRaw> rowIdFormValueRawMap = importDriveSheetDataTable.get(value.getProviderId(), entId, driveSheet.spreadsheetId, EnumDataExchangeOperationMode.remove);
			for (Map.Entry<Types.RowId, FormValueRaw> entry : rowIdFormValueRawMap.entrySet()) {
				MsgSpreadsheetRowRemove rowRemove = new MsgSpreadsheetRowRemove();
				rowRemove.formId = formId;
				rowRemove.spreadsheetId = driveSheet.spreadsheetId;
				rowRemove.rowId = entry.getKey();

				try {
					MonoPlus.toMono(entId, rowRemove, WsocAgent::spreadsheetRowRemove).block();
				} catch (Exception cause) {
					// A failure is reported to the provider and the loop carries on with the next
					// row.
					handleUploadError(EnumDataExchangeOperationMode.remove, value, entry, cause);
				}
				// The row is unstaged whether or not the request succeeded, so a failed row is not
				// retried by this method.
				importDriveSheetDataTable.remove(value.getProviderId(), entId, driveSheet.spreadsheetId, EnumDataExchangeOperationMode.remove, Set.of(entry.getKey()));
			}
		}
	}

	/**
	 * Takes the error text from the signal's error when the cause is an EnvSignalException, and
	 * from the exception message otherwise. It prefixes that text with the mode name run through
	 * StringPlus.toLabel, and hands the provider the failing row and its message, both keyed by
	 * the same row id.
	 */
	private static void handleUploadError(EnumDataExchangeOperationMode operationMode, IDataExchangeProvider value, Map.Entry<Types.RowId, FormValueRaw> entry, Exception cause) {
		String errorMessage;
		if (cause instanceof EnvSignalException) {
			EnvSignalException cause1 = (EnvSignalException) cause;
			errorMessage = Protocol.getErrorMessage(cause1.envSignal.error);
		} else {
			errorMessage = cause.getMessage();
		}
		value.handleError(Map.of(entry.getKey(), entry.getValue()), Map.of(entry.getKey(), StringPlus.toLabel(operationMode.name()) + " failed. Reason = " + errorMessage));
	}

	@Override
	public void processUploadUpdates() {
		for (IDataExchangeProvider value : exporterMap.values()) {
			Map<Types.RowId, FormValueRaw> rowIdFormValueRawMap = importDriveSheetDataTable.get(value.getProviderId(), entId, driveSheet.spreadsheetId, EnumDataExchangeOperationMode.update);
			for (Map.Entry<Types.RowId, FormValueRaw> entry : rowIdFormValueRawMap.entrySet()) {
				// Follows the remove loop, but the message carries the full form value rather than
				// a row id.
				MsgSpreadsheetRowUpdate msg = new MsgSpreadsheetRowUpdate();
				msg.formId = formId;
				msg.formValueRaw = entry.getValue();
				msg.spreadsheetId = driveSheet.spreadsheetId;

				try {
					MonoPlus.toMono(entId, msg, WsocAgent::spreadsheetRowUpdate).block();
				} catch (Exception cause) {
					handleUploadError(EnumDataExchangeOperationMode.update, value, entry, cause);
				}
				importDriveSheetDataTable.remove(value.getProviderId(), entId, driveSheet.spreadsheetId, EnumDataExchangeOperationMode.update, Set.of(entry.getKey()));
			}
		}
	}

	@Override
	public void processUploadInserts() {
		for (IDataExchangeProvider value : exporterMap.values()) {
			Map<Types.RowId, FormValueRaw> rowIdFormValueRawMap = importDriveSheetDataTable.get(value.getProviderId(), entId, driveSheet.spreadsheetId, EnumDataExchangeOperationMode.insert);
			for (Map.Entry<Types.RowId, FormValueRaw> entry : rowIdFormValueRawMap.entrySet()) {
				// Insert sends go to the target spreadsheet through spreadsheetRowSend. Staging,
				// error reporting and unstaging work as in the other two upload loops.
				MsgSpreadsheetRowSend msg = new MsgSpreadsheetRowSend();
				msg.actionId = null;
				msg.formValueRaw = entry.getValue();
				msg.targetSpreadsheetId = driveSheet.spreadsheetId;

				try {
					MonoPlus.toMono(entId, msg, WsocAgent::spreadsheetRowSend).block();
				} catch (Exception cause) {
					handleUploadError(EnumDataExchangeOperationMode.insert, value, entry, cause);
				}
				importDriveSheetDataTable.remove(value.getProviderId(), entId, driveSheet.spreadsheetId, EnumDataExchangeOperationMode.insert, Set.of(entry.getKey()));
			}
		}
	}

	@Override
	public void downloadUpserts() {
		SigEntSpreadsheetStateHolder lastSyncState = getLastSyncState();
		SigEntSpreadsheetState spreadsheetState = lastSyncState.getSpreadsheetState();
		// The offset is null when no sync has been recorded.
		String fromOffset = spreadsheetState == null ? null : spreadsheetState.gridVer;

		// Compares the last-synced state with the latest server state, and skips the download when
		// that comparison reports no upserts.
		SpreadsheetStateDelta delta = SpreadsheetStateDelta.create(spreadsheetState, getLatestState().getSpreadsheetState());
		if (!delta.isUpserts()) {
			return;
		}

		// The upper bound of the download comes from the server state held in the progress state,
		// not from the latest state.
		downloadUpserts(fromOffset, getInProgressState())
		.block();
	}


	@Override
	public void removeRows() {
		SigEntSpreadsheetStateHolder lastSyncState = getLastSyncState();

		SigEntSpreadsheetState spreadsheetState = lastSyncState.getSpreadsheetState();

		SpreadsheetStateDelta delta = SpreadsheetStateDelta.create(spreadsheetState, getLatestState().getSpreadsheetState());
		if (!delta.isRemoves()) {
			return;
		}
		DriveSheetImportProgressState inProgressState = getInProgressState();

		// The remove walk starts at the server's rowOrderVer and moves down one page at a time,
		// with the current top kept in the progress state.
		String lastSyncedRemoveTopOffset = inProgressState.getServerSpreadsheetState().rowOrderVer;
		inProgressState.setLastSyncedRemoveTopOffset(lastSyncedRemoveTopOffset);
		processRecursively(inProgressState)
		.block();
	}

	@Override
	public void saveState() {
		if (getInProgressState() != null) {
			// Saving with a null progress state clears the progress and stores the server state as
			// the new last-synced state.
			driveSheetSyncStateTable.update(new DriveSheetSyncState(entId, getSpreadsheetId(), getInProgressState().getServerSpreadsheetState(), null));
		}
		
		exporterMap.values().forEach(IDataExchangeProvider::onComplete);
	}

	@Override
	public boolean isBiDirectionalSyncEnabled() {
		return enableBiDirectionalSync;
	}

	/**
	 * Fetches one page of server row ids up to the given rowOrderVer and loads the local rows for
	 * the same range. Its result holds the page's bottomRowOrderVer, and a null bottom marks the
	 * last page.
	 */
	private Mono<Holder<String>> getRowIdsAndRemove(String lastSyncedRemoveTopOffset) {
		MsgEntSpreadsheetPartitionRowIdList msg = new MsgEntSpreadsheetPartitionRowIdList();
		msg.spreadsheetId = getSpreadsheetId();
		msg.pageSize = ROWS_FETCH_SIZE;
		msg.toRowOrderVer = lastSyncedRemoveTopOffset;

		Mono<SigEntSpreadsheetPartitionRowIdList> mono = MonoPlus.toMono(entId, msg, WsocAgent::agentEntSpreadsheetPartitionRowIdListGet);
		return mono
			.flatMap(list -> {
				Set<Types.RowId> serverRowIdSet = new LinkedHashSet<>();
				Collections.addAll(serverRowIdSet, list.rowIdList);
				// When the page has no bottom, the overload without a lower bound is used for the
				// local lookup.
				Map<Types.RowId, FormValueRaw> dbRowIdSet = list.bottomRowOrderVer == null ? driveSheetDataTable.get(entId, getSpreadsheetId(), lastSyncedRemoveTopOffset) :
					driveSheetDataTable.get(entId, getSpreadsheetId(), list.bottomRowOrderVer, lastSyncedRemoveTopOffset);
				DeltaSet<Types.RowId> rowIds = new DeltaSet<>(serverRowIdSet);
				// The removes of this delta are then looked up in the local row map to build what
				// the exporters receive.
				Delta<Types.RowId> delta = rowIds.getDelta(dbRowIdSet.keySet());
				Map<Types.RowId, FormValueRaw> removedRowMap = new LinkedHashMap<>();
				for (Types.RowId remove : delta.removes) {
					FormValueRaw formValueRaw = dbRowIdSet.get(remove);
					// An id with no local value is left out of the exporter removal but is still
					// passed to the table removal below.
					if (formValueRaw != null) {
						removedRowMap.put(remove, formValueRaw);
					}
				}
				if (!removedRowMap.isEmpty()) {
					exporterMap.forEach((s, exporter) -> exporter.remove(removedRowMap));
				}
				if (!delta.removes.isEmpty()) {
					driveSheetDataTable.remove(entId, getSpreadsheetId(), delta.removes);
				}
					return Mono.just(new Holder<>(list.bottomRowOrderVer));
				}
			);
	}

	/**
	 * Calls getRowIdsAndRemove repeatedly, each time from the bottom of the previous page, until a
	 * page returns a null bottom. For example, pages ending at bottoms v3 and then null take two
	 * requests. Progress is saved after every page, so an interrupted walk resumes from the saved
	 * offset.
	 */
	private Mono<SigDone> processRecursively(DriveSheetImportProgressState inProgressState) {
		String lastSyncedRemoveTopOffset = inProgressState.getLastSyncedRemoveTopOffset();
		if (lastSyncedRemoveTopOffset == null) {
			return MonoPlus.DONE;
		} else {
			return getRowIdsAndRemove(lastSyncedRemoveTopOffset)
				.flatMap(sigDone -> {
						String lastRowOffset = sigDone.getValue();
						inProgressState.setLastSyncedRemoveTopOffset(lastRowOffset);
						driveSheetSyncStateTable.updateProgress(entId, getSpreadsheetId(), inProgressState);
						return processRecursively(inProgressState);
					}
				);
		}
	}

	/**
	 * Fetches one page of rows between fromOffset and the progress state's server gridVer, and
	 * gives each non-empty page to every exporter and to the local table.
	 */
	private Mono<SigDone> downloadUpserts(String fromOffset, DriveSheetImportProgressState inProgressState) {
		MsgEntSpreadsheetData msgEntSpreadsheetData = new MsgEntSpreadsheetData();
		msgEntSpreadsheetData.spreadsheetId = getSpreadsheetId();
		msgEntSpreadsheetData.fromGridVer = fromOffset;
		msgEntSpreadsheetData.toGridVer = inProgressState.getServerSpreadsheetState().gridVer;
		msgEntSpreadsheetData.pageSize = ROWS_FETCH_SIZE;

		Mono<SigEntSpreadsheetData> mono = MonoPlus.toMono(entId, msgEntSpreadsheetData, WsocAgent::agentEntSpreadsheetDataGet);
		return mono
			.flatMap(sigEntSpreadsheetData -> {
				Map<Types.RowId, FormValueRaw> rowMap = sigEntSpreadsheetData.rowMap;
				if (!rowMap.isEmpty()) {
					exporterMap.forEach((s, exporter) -> exporter.upsert(rowMap));
					driveSheetDataTable.upsert(entId, getSpreadsheetId(), rowMap);
					// The page's topGridVer is saved as progress before the next request, so a
					// restart does not download the same rows again.
					inProgressState.setLastSyncedTopOffset(sigEntSpreadsheetData.topGridVer);
					driveSheetSyncStateTable.updateProgress(entId, getSpreadsheetId(), inProgressState);
					// A full page means more rows may follow: 1000 rows starts a request from
					// topGridVer, while 999 rows or an empty page ends the download.
					if (rowMap.size() == ROWS_FETCH_SIZE) {
						return downloadUpserts(sigEntSpreadsheetData.topGridVer, inProgressState);
					}
					return MonoPlus.DONE;
				} else {
					return MonoPlus.DONE;
				}

			});
	}

	private Types.MetaIdSpreadsheet getSpreadsheetId() {
		return driveSheet.spreadsheetId;
	}

	/**
	 * Wraps the server's spreadsheet state, which may be null when nothing has synced yet, so it
	 * can be used as an ISyncState.
	 */
	public static class SigEntSpreadsheetStateHolder implements ISyncState {

		private SigEntSpreadsheetState spreadsheetState;

		public SigEntSpreadsheetStateHolder(SigEntSpreadsheetState spreadsheetState) {
			this.spreadsheetState = spreadsheetState;
		}

		public SigEntSpreadsheetState getSpreadsheetState() {
			return spreadsheetState;
		}
	}
}
