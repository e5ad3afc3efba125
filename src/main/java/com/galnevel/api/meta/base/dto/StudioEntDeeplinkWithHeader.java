/*
 * Deeplink base extended by the spreadsheet editor and row variants. It adds a nullable hyperlink
 * variable array and three boxed flags, each of which may be null rather than false.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntDeeplinkWithHeader extends StudioEntDeeplink {
    public @Nullable Types.MetaIdVar[] hyperlinkVarIdSet;
    public @Nullable Boolean showEnterprise;
    public @Nullable Boolean showHeader;
    public @Nullable Boolean transparentHeader;
}
