/*
 * Seven fixed directory kinds for export files; their declared order sets each constant's ordinal.
 */
package com.galnevel.extn.dataexchange;

public enum EnumExportFileDir {
    data, master, inserts, archive, conflict, error, attachment
}
