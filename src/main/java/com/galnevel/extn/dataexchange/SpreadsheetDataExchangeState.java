/*
 * Immutable IDataExchangeState built from a StudioEntDriveSheet plus collaborators supplied by the
 * caller. Id, retention duration, partition period and the partitioned flag are read from the
 * drive sheet on each call. Every other getter returns the constructor argument unchanged.
 */
package com.galnevel.extn.dataexchange;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.FieldDtoDuration;
import com.galnevel.api.meta.base.dto.StudioEntDriveSheet;

import java.io.File;

public class SpreadsheetDataExchangeState implements IDataExchangeState {

    /**
     * The drive sheet is only read when getId or the three retention and partition getters run, so
     * a null here fails at that point, not at construction.
     */
    private final StudioEntDriveSheet entDriveSheet;
    private final IDataExchangeSchema excelSchema;
    private final IDataExchangeSchema errorSchema;
    private final IDataProvider dataProviderHook;
    private final DefnForm defnForm;
    private final String name;
    private final File entDir;
    private final Types.EnumDefnMonth beginningOfTheYear;
    private final String entVersion;
    private final boolean enableBiDirectionalSync;

    private final IFormValueResolverCtx formValueCompleterCtx;
    private final IFileMetaProvider fileMetaProvider;

    /**
     * Parameters are positional and follow a different order from the getters. excelSchema and
     * errorSchema share a type, so swapping them compiles and silently exchanges the data and
     * error schemas.
     */
    public SpreadsheetDataExchangeState(StudioEntDriveSheet entDriveSheet,
                                        IDataExchangeSchema excelSchema,
                                        IDataExchangeSchema errorSchema,
                                        IDataProvider dataProviderHook,
                                        DefnForm defnForm,
                                        String name,
                                        File entDir,
                                        Types.EnumDefnMonth beginningOfTheYear,
                                        String entVersion,
                                        boolean enableBiDirectionalSync,
                                        IFileMetaProvider fileMetaProvider,
                                        IFormValueResolverCtx formValueCompleterCtx) {

        this.entDriveSheet = entDriveSheet;
        this.excelSchema = excelSchema;
        this.errorSchema = errorSchema;
        this.dataProviderHook = dataProviderHook;
        this.defnForm = defnForm;
        this.name = name;
        this.entDir = entDir;
        this.beginningOfTheYear = beginningOfTheYear;
        this.entVersion = entVersion;
        this.enableBiDirectionalSync = enableBiDirectionalSync;
        this.fileMetaProvider = fileMetaProvider;
        this.formValueCompleterCtx = formValueCompleterCtx;
    }

    @Override
    public String getId() {
        // Throws NullPointerException when the drive sheet's metaId is null.
        return entDriveSheet.metaId.getId();
    }

    @Override
    public FieldDtoDuration getDataRetentionDuration() {
        return entDriveSheet.dataRetentionDuration;
    }

    @Override
    public Types.EnumDefnDataPartitionPeriod getDataPartitionPeriod() {
        return entDriveSheet.dataPartitionPeriod;
    }

    @Override
    public boolean isPartitionedData() {
        // Reads the drive sheet's field directly, so it reflects any later change to that object.
        return entDriveSheet.partitionedData;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public IDataProvider getDataProviderHook() {
        return dataProviderHook;
    }

    @Override
    public Types.EnumDefnMonth getBeginningOfTheYear() {
        return beginningOfTheYear;
    }

    @Override
    public String getEntVersion() {
        return entVersion;
    }

    /**
     * Fixed at construction; the drive sheet is not consulted for this flag.
     */
    @Override
    public boolean getEnableBiDirectionalSync() {
        return enableBiDirectionalSync;
    }

    @Override
    public IDataExchangeSchema getExcelSchema() {
        return excelSchema;
    }

    @Override
    public DefnForm getDefnForm() {
        return defnForm;
    }

    @Override
    public File getEntDir() {
        return entDir;
    }

    @Override
    public IFormValueResolverCtx getFormValueCompleterCtx() {
        return formValueCompleterCtx;
    }

    @Override
    public IFileMetaProvider getFileMetaProvider() {
        return fileMetaProvider;
    }

    @Override
    public IDataExchangeSchema getErrorSchema() {
        // Returns the errorSchema constructor argument, not excelSchema.
        return errorSchema;
    }
}
