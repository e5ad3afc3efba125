CREATE TABLE Property (key TEXT, value TEXT);
INSERT INTO Property (key, value) VALUES ('DBVersion', '0');
CREATE TABLE Request (queue_id TEXT, offset INTEGER, request_type TEXT, request TEXT, created_on INTEGER, updated_on INTEGER, state TEXT, form_value TEXT, error TEXT);
CREATE TABLE DriveSheetSyncState (ent_id TEXT, spreadsheet_id TEXT, last_sync_state TEXT, in_progress_sync_state TEXT, created_on INTEGER, updated_on INTEGER);
CREATE TABLE DriveSheetData (ent_id TEXT, spreadsheet_id TEXT, row_id TEXT UNIQUE, row_order TEXT, form_value TEXT, created_on INTEGER, updated_on INTEGER);
CREATE TABLE DriveSheetExportFileMeta (exporter_id TEXT, ent_id TEXT, spreadsheet_id TEXT, file_name TEXT, meta TEXT, UNIQUE (exporter_id, ent_id, spreadsheet_id, file_name));
CREATE TABLE DriveSheetImportData (provider_id TEXT, ent_id TEXT, spreadsheet_id TEXT, mode TEXT, row_id TEXT, form_value TEXT);
