/*
 * Provider subclass adding allowed payment method kinds, a default currency and three nullable
 * credential strings for API and webhook access.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntPaymentProviderRazorPay extends StudioEntPaymentProvider {
    public @Nullable Types.EnumDefnPaymentMethodKind[] allowedPaymentMethodSet;
    public @Nullable String apiKey;
    public @Nullable String apiSecret;
    public @Nullable Types.CurrencyKey defaultCurrency;
    public @Nullable String webhookSecret;
}
