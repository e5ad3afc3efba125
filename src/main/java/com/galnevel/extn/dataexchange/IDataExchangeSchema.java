/*
 * Marker interface with no methods; schemas from DataExchangeProviderFactory.createSchema pass
 * through it as opaque values.
 */
package com.galnevel.extn.dataexchange;

public interface IDataExchangeSchema {
}
