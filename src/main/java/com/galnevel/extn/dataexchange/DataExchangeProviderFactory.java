/*
 * Registry of provider factories found through the JDK ServiceLoader when the class loads, keyed
 * by the type each factory reports. Callers fetch a factory by EnumDataExchangeProviderType. They
 * then use it to build a provider for an entity and its exchange state, or a schema from a form
 * definition and its layout.
 */
package com.galnevel.extn.dataexchange;

import com.galnevel.api.meta.base.Types;
import com.galnevel.api.meta.base.dto.DefnForm;
import com.galnevel.api.meta.base.dto.SchemaSheet;
import com.galnevel.api.meta.base.dto.StudioMapOfLayoutDriveSheet;
import com.galnevel.util.AppLog;
import com.galnevel.xform.FormAccessPermissionManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;

public abstract class DataExchangeProviderFactory {

    public static final AppLog LOG = new AppLog(DataExchangeProviderFactory.class);

    /**
     * Filled once in the static initializer; if two factories report the same type, the one loaded
     * later replaces the earlier.
     */
    static Map<EnumDataExchangeProviderType, DataExchangeProviderFactory> map;

    static {
        map = new LinkedHashMap<EnumDataExchangeProviderType, DataExchangeProviderFactory>();
        ServiceLoader<DataExchangeProviderFactory> loaders = ServiceLoader.load(DataExchangeProviderFactory.class);
        for (DataExchangeProviderFactory f : loaders) {
            map.put(f.getType(), f);
        }
    }

    public static DataExchangeProviderFactory get(EnumDataExchangeProviderType dataExchangeProviderType) {
        DataExchangeProviderFactory f = map.get(dataExchangeProviderType);
        // Throws IllegalStateException when no factory is registered for the type; a null type
        // fails too, because building the message calls name() on it.
        if (f == null) {
            throw new IllegalStateException("Data exchange provider provider not found for type, " + dataExchangeProviderType.name());
        }
        return f;
    }

    protected abstract EnumDataExchangeProviderType getType();

    public abstract IDataExchangeProvider create(Types.EntId entId, IDataExchangeState dataSheetDataExchangeState);

    public abstract IDataExchangeSchema createSchema(String id, String name,
                                                     String entVersion,
                                                     DefnForm defnForm,
                                                     SchemaSheet dirtyState,
                                                     StudioMapOfLayoutDriveSheet mapOfLayoutDriveSheet,
                                                     FormAccessPermissionManager fram,
                                                     boolean error);
}
