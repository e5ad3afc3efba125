/*
 * Read-only view of what a data exchange needs for one sheet: its identity, retention and
 * partitioning settings, the data provider, and schemas for data and errors. It also supplies the
 * form definition, a directory, a value resolver context and a file metadata provider.
 */
package com.galnevel.extn.dataexchange;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.FieldDtoDuration;

import java.io.File;

public interface IDataExchangeState {

    String getId();

    FieldDtoDuration getDataRetentionDuration();

    Types.EnumDefnDataPartitionPeriod getDataPartitionPeriod();

    boolean isPartitionedData();

    String getName();

    IDataProvider getDataProviderHook();

    Types.EnumDefnMonth getBeginningOfTheYear();

    String getEntVersion();

    boolean getEnableBiDirectionalSync();

    IDataExchangeSchema getExcelSchema();

    DefnForm getDefnForm();

    File getEntDir();

    IFormValueResolverCtx getFormValueCompleterCtx();

    IFileMetaProvider getFileMetaProvider();

    IDataExchangeSchema getErrorSchema();
}
