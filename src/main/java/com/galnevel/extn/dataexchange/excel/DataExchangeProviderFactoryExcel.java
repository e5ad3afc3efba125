/*
 * Plugs Excel into the data-exchange provider factory under the xlsx type. create builds a new
 * DataExchangeProviderFileExcel on each call from the entity id and exchange state. createSchema
 * passes all its arguments, unchanged and in the same order, to the shared
 * XFormToExcelExportSchema instance, which builds the sheet schema.
 */
package com.galnevel.extn.dataexchange.excel;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.SchemaSheet;
import com.galnevel.api.meta.base.dto.StudioMapOfLayoutDriveSheet;
import com.galnevel.extn.dataexchange.DataExchangeProviderFactory;
import com.galnevel.extn.dataexchange.EnumDataExchangeProviderType;
import com.galnevel.extn.dataexchange.IDataExchangeProvider;
import com.galnevel.extn.dataexchange.IDataExchangeSchema;
import com.galnevel.extn.dataexchange.IDataExchangeState;
import com.galnevel.extn.dataexchange.excel.xform.XFormToExcelExportSchema;
import com.galnevel.xform.FormAccessPermissionManager;

public class DataExchangeProviderFactoryExcel extends DataExchangeProviderFactory {

  @Override protected EnumDataExchangeProviderType getType() { return EnumDataExchangeProviderType.xlsx; }

  @Override public IDataExchangeProvider create(Types.EntId entId, IDataExchangeState dataState) {
    return new DataExchangeProviderFileExcel(entId, dataState);
  }

  @Override
  public IDataExchangeSchema createSchema(
    String name,
    String displayDateFormat,
    String timeZoneKey,
    DefnForm defnForm,
    SchemaSheet schemaSheet,
    StudioMapOfLayoutDriveSheet layoutMap,
    FormAccessPermissionManager formAccessPermissionManager,
    boolean generateErrorColumn
  ) {
    // Nothing is checked or defaulted here, so null arguments reach the export-schema transform as
    // given.
    return XFormToExcelExportSchema.INSTANCE.xform(
      name,
      displayDateFormat,
      timeZoneKey,
      defnForm,
      schemaSheet,
      layoutMap,
      formAccessPermissionManager,
      generateErrorColumn
    );
  }
}
