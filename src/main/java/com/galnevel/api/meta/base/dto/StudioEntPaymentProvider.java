/*
 * Base payment provider record: provider kind, identifier and a nullable symbol name. Subclasses
 * add the settings specific to one provider.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Symbol;
import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntPaymentProvider extends StudioBase {
    public Types.EnumPaymentProviderKind kind;
    public Types.MetaIdPaymentProvider metaId;
    public @Nullable Symbol name;
}
