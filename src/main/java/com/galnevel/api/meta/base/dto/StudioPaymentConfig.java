/*
 * Holds payment settings, and every field may be null. The fields are an enablePayment flag, the
 * allowed payment method kinds, a Types.CurrencyKey, and Types.MetaIdField ids for amount,
 * currency, customer contact, email and name, description and reference id.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioPaymentConfig extends StudioBase {

  @Nullable
  public Types.EnumDefnPaymentMethodKind[] allowedPaymentMethodSet;

  @Nullable
  public Types.MetaIdField amountFieldId;

  @Nullable
  public Types.CurrencyKey currency;

  @Nullable
  public Types.MetaIdField currencyFieldId;

  @Nullable
  public Types.MetaIdField customerContactFieldId;

  @Nullable
  public Types.MetaIdField customerEmailFieldId;

  @Nullable
  public Types.MetaIdField customerNameFieldId;

  @Nullable
  public Types.MetaIdField descriptionFieldId;

  @Nullable
  public Boolean enablePayment;

  @Nullable
  public Types.MetaIdField referenceIdFieldId;

}
