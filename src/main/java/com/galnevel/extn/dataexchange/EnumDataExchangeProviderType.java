/*
 * Kinds of data exchange provider, used as keys when DataExchangeProviderFactory registers and
 * looks up factories.
 */
package com.galnevel.extn.dataexchange;

public enum EnumDataExchangeProviderType {

    xlsx;
}
