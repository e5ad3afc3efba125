package com.galnevel.extn.dataexchange;

import java.nio.file.Path;
import java.util.Objects;

/**
 * Path of an export file relative to the entity directory, e.g. "master/Sheet.xlsx"; its first
 * segment names the EnumExportFileDir the file belongs to.
 */
public class ExportFileName {

    private final String name;

    public ExportFileName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public EnumExportFileDir getExportFileDir() {
        // "master/Sheet.xlsx" gives "master"; a first segment naming no constant throws
        // IllegalArgumentException.
        return EnumExportFileDir.valueOf(Path.of(name).getName(0).toString());
    }

    @Override
    public boolean equals(Object o) {
        // Compares the exact string, so paths spelled differently are different files.
        return o instanceof ExportFileName that && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
