/*
 * Report deeplink adding a nullable report identifier and two nullable form layout identifiers,
 * one for content and one for template.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntDeeplinkReport extends StudioEntDeeplink {
    public @Nullable Types.MetaIdLayoutFormContent outputFormContentLayoutId;
    public @Nullable Types.MetaIdLayoutFormContent outputFormTemplateLayoutId;
    public @Nullable Types.MetaIdReport reportId;
}
