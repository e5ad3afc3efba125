/*
 * Step data pairing a nullable target field identifier with a nullable argument binder holder for
 * the value.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import org.jetbrains.annotations.Nullable;

public class StudioEntAutomationStepUpdateField extends StudioEntAutomationStep {
    public @Nullable Types.MetaIdField assignValueFieldId;
    public @Nullable StudioBuildArgBinderHolder value;
}
