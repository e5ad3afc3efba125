/*
 * Declares storage for metadata about exported files, keyed by a user id, an entity id, a
 * spreadsheet id and an export file name. The three remove overloads take successively shorter
 * forms of that key, and one get returns every file of a sheet as a map by file name. GalnevelDb
 * hands out its DriveSheetExportFileMeta table cast to this type.
 */
package com.galnevel.db;

import com.galnevel.api.meta.base.Types;
import com.galnevel.extn.dataexchange.CtoExportFileMeta;
import com.galnevel.extn.dataexchange.ExportFileName;

import java.util.Date;
import java.util.Map;

public interface IExportFileMetaTable {

  void remove(String userId, Types.EntId entId, Types.MetaIdSpreadsheet sheetId, ExportFileName fileName);

  void remove(String userId, Types.EntId entId, Types.MetaIdSpreadsheet sheetId);

  void remove(String userId, Types.EntId entId);

  Map<ExportFileName, CtoExportFileMeta> get(String userId, Types.EntId entId, Types.MetaIdSpreadsheet sheetId);

  CtoExportFileMeta get(String userId, Types.EntId entId, Types.MetaIdSpreadsheet sheetId, ExportFileName fileName);

  void upsert(String userId, Types.EntId entId, Types.MetaIdSpreadsheet sheetId, ExportFileName fileName, CtoExportFileMeta ctoExportFileMeta);

  void updateFileModifiedTime(String userId, Types.EntId entId, Types.MetaIdSpreadsheet sheetId, ExportFileName fileName, Date fileModifiedTime);

  void markDirty(String userId, Types.EntId entId, Types.MetaIdSpreadsheet sheetId, ExportFileName fileName, Date fileModifiedTime, Date fileSyncedTime, Boolean isDataInSync, Boolean isDeleted, String fileRevId, String syncErrorMessage);
}
