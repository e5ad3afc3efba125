/*
 * A validation outcome made of optional maps from each search path to its error and to its error
 * count.
 */
package com.galnevel.api.meta.base.dto;

import com.galnevel.api.meta.base.Types;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class ValidationResult {
    public @Nullable Map<Types.SearchPath, EnvValidationError> errorMap;
    public @Nullable Map<Types.SearchPath, Long> errorCountMap;

}
