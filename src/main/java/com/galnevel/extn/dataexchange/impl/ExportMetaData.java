/*
 * Records which entity an export directory belongs to and when it was last updated, kept as JSON
 * in a file that FileExporterUtil reads to match directories to entity ids. load turns an existing
 * file back into an instance and returns null when the file is absent. write serializes the
 * current fields, then on Windows tries to mark the file hidden.
 */
package com.galnevel.extn.dataexchange.impl;

import com.galnevel.api.meta.base.Types;
import com.galnevel.util.AppLog;
import com.galnevel.util.gson.GsonDto;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.plus.IOPlus;
import lombok.EqualsAndHashCode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.DosFileAttributeView;
import java.nio.file.attribute.DosFileAttributes;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Equality covers the inherited GsonDto state plus both fields declared here.
 */
@EqualsAndHashCode(callSuper = true)
public class ExportMetaData extends GsonDto {
    private static final AppLog LOG = new AppLog(FileExporterUtil.class);
    /**
     * Fixed at construction; findEntDir and getActualEntDir compare it with Objects.equals to
     * decide which entity owns a directory.
     */
    private final Types.EntId entId;
    private Date updateOn;

    /**
     * A missing file yields null rather than an exception, which the directory lookups treat as
     * "not owned by this entity".
     */
    public static ExportMetaData load(File file) {
        if (file.exists()) {
            return GsonPlus.fromJson(ExportMetaData.class, IOPlus.readText(file));
        }
        return null;
    }

    public void write(File file) {
        try {
            IOPlus.write(file, toJson());
            // Attributes are only touched on Windows; on any other system the method stops after
            // writing the JSON.
            if (System.getProperty("os.name").startsWith("Windows")) {
                var dosFileAttributeView = Files.getFileAttributeView(Paths.get(file.getAbsolutePath()), DosFileAttributeView.class);
                if(dosFileAttributeView != null) {
                    // Windows style
                    Path path = file.toPath();
                    DosFileAttributes attrs = Files.readAttributes(path, DosFileAttributes.class);
                    Files.setAttribute(path, "dos:hidden", true);
                }else {
                    Set<PosixFilePermission> perms = new HashSet<>();
                    perms.add(PosixFilePermission.OWNER_READ);
                    perms.add(PosixFilePermission.OWNER_WRITE);
                    perms.add(PosixFilePermission.GROUP_READ);
                    perms.add(PosixFilePermission.OTHERS_READ);
                    Files.setPosixFilePermissions(file.toPath(), perms);
                }
            }
        } catch (IOException cause) {
            // Any IOException from the try block, whether from writing or from the attribute
            // calls, is only logged and never reaches the caller.
            LOG.error("Error while the setting permission for file, path = " + file.getAbsolutePath());
        }
    }

    public ExportMetaData(Types.EntId entId, Date updateOn) {
        this.entId = entId;
        this.updateOn = updateOn;
    }

    public Types.EntId getEntId() {
        return entId;
    }

    public Date getUpdateOn() {
        return updateOn;
    }

    public void setUpdateOn(Date updateOn) {
        this.updateOn = updateOn;
    }
}
