/*
 * Payment providers kept as an identifier array and a map from identifier to provider. A nullable
 * identifier names the default provider.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class StudioEntDeployPaymentProviderMap extends StudioBase {
    public @Nullable Types.MetaIdPaymentProvider defaultPaymentProviderId;
    public Types.MetaIdPaymentProvider[] keys;
    public Map<Types.MetaIdPaymentProvider, StudioEntPaymentProvider> map;
}
