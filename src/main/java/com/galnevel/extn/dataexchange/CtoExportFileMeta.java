/*
 * Mutable holder of one export file's metadata: last modification time, upsert and remove flags, a
 * time window, a schema hash and a version, all set and read through plain accessors.
 */
package com.galnevel.extn.dataexchange;

import java.util.Date;

public class CtoExportFileMeta {

    /**
     * True only when both flags are set: hasUpserts true with hasRemoves false gives false.
     */
    public boolean isDirty() {
        return hasUpserts && hasRemoves;
    }

    private Date lastFileModifiedOn;

    /**
     * Both flags start false, and dates and strings start null until a setter runs.
     */
    private boolean hasUpserts;
    private boolean hasRemoves;

    private Date startTime;
    private Date endTime;
    private String schemaHash;
    private String version;

    public Date getLastFileModifiedOn() {
        return lastFileModifiedOn;
    }

    public boolean isHasUpserts() {
        return hasUpserts;
    }

    public boolean isHasRemoves() {
        return hasRemoves;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getSchemaHash() {
        return schemaHash;
    }

    public String getVersion() {
        return version;
    }

    public void setLastFileModifiedOn(Date lastFileModifiedOn) {
        this.lastFileModifiedOn = lastFileModifiedOn;
    }

    public void setHasUpserts(boolean hasUpserts) {
        this.hasUpserts = hasUpserts;
    }

    public void setHasRemoves(boolean hasRemoves) {
        this.hasRemoves = hasRemoves;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setSchemaHash(String schemaHash) {
        this.schemaHash = schemaHash;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
