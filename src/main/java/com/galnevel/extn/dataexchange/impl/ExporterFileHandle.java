/*
 * Maps export file names to paths inside one entity directory and deletes them. Each name resolves
 * to a working file directly under the directory, a copy under ".ready" and one under ".read";
 * getExportFileName and getExportFile convert between a path and its relative name. remove walks
 * every name the meta provider returns, cleans each up, and only then clears the provider. cleanup
 * removes the three files and prunes directories left empty, never climbing past the entity
 * directory.
 */
package com.galnevel.extn.dataexchange.impl;

import com.galnevel.api.meta.base.Types;
import com.galnevel.extn.dataexchange.CtoExportFileMeta;
import com.galnevel.extn.dataexchange.EnumExportFileDir;
import com.galnevel.extn.dataexchange.ExportFileName;
import com.galnevel.extn.dataexchange.IFileMetaProvider;
import com.galnevel.util.plus.IOPlus;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;

public class ExporterFileHandle {

    protected final Types.EntId entId;
    protected final File entDir;
    protected final File metaFile;
    /**
     * Supplies the file names that remove iterates; it is read before its own remove is called.
     */
    protected final IFileMetaProvider exportFileMetaTable;

    public ExporterFileHandle(File entDir, Types.EntId entId, IFileMetaProvider exportFileMetaTable) {
        super();
        this.entId = entId;
        this.entDir = entDir;
        this.metaFile = new File(entDir, FileExporterUtil.META_FILE);
        this.exportFileMetaTable = exportFileMetaTable;
    }

    /**
     * Yields the path relative to entDir, e.g. entDir "/x/Sales" and file
     * "/x/Sales/master/Orders.xlsx" give "master/Orders.xlsx"; getExportFile reverses this.
     */
    protected ExportFileName getExportFileName(File exportFile) {
        Path relativize = entDir.toPath().relativize(exportFile.toPath());
        return new ExportFileName(relativize.toString());
    }

    protected File getExportFile(ExportFileName exportFileName) {
        return new File(entDir, exportFileName.getName());
    }

    protected File getLastReadExportFile(ExportFileName exportFileName) {
        return new File(new File(entDir, ".read"), exportFileName.getName());
    }

    protected File getConflictDir() {
        return new File(entDir, EnumExportFileDir.conflict.name());
    }

    protected File getErrorDir() {
        return new File(entDir, EnumExportFileDir.error.name());
    }

    protected File getReadyProcessingExportFile(ExportFileName exportFileName) {
        return new File(new File(entDir, ".ready"), exportFileName.getName());
    }

    public void remove() {
        Map<ExportFileName, CtoExportFileMeta> map = exportFileMetaTable.get();
        for (var exportFileName : map.keySet()) {
            cleanup(exportFileName);
        }
        exportFileMetaTable.remove();
    }

    public void cleanup(ExportFileName exportFileName) {
        var exportFile = getExportFile(exportFileName);
        deleteFileAndParentHierarchy(exportFile);

        var readyFile = getReadyProcessingExportFile(exportFileName);
        deleteFileAndParentHierarchy(readyFile);

        var lastReadFile = getLastReadExportFile(exportFileName);
        deleteFileAndParentHierarchy(lastReadFile);
    }

    /**
     * The parent is pruned even if the file was already absent, so directories left by earlier
     * partial deletes still get tidied.
     */
    protected void deleteFileAndParentHierarchy(File file) {
        if (file.exists()) {
            file.delete();
        }
        deleteEmptyDirectory(file.getParentFile());
    }

    protected void deleteEmptyDirectory(File dir) {
        // Stopping here keeps the entity directory and its ".meta" file in place.
        if (entDir.equals(dir)) {
            return;
        }
        if (dir.exists() && dir.isDirectory()) {
            var files = dir.listFiles();
            // A null listing is handled like an empty one and the directory is deleted; any other
            // content stops the climb.
            if (files != null && files.length > 0) {
                // A directory holding only ".DS_Store" counts as empty.
                if (files.length == 1 && files[0].getName().equals(".DS_Store")) { // Hack for mac.
                    IOPlus.deleteRecursive(dir);
                    deleteEmptyDirectory(dir.getParentFile());
                }
            } else {
                IOPlus.deleteRecursive(dir);
                deleteEmptyDirectory(dir.getParentFile());
            }
        }
    }
}
