/*
 * Named counters and timings: total, success, failure and empty counts, plus minimum, maximum and
 * average time, all nullable.
 */
package com.galnevel.api.core.base.dto;

import org.jetbrains.annotations.Nullable;

public class DtoMetric {
    @Nullable
    public String name;
    @Nullable
    public Long totalCount;
    @Nullable
    public Long successCount;
    @Nullable
    public Long failureCount;
    @Nullable
    public Long emptyCount;
    @Nullable
    public Long minTime;
    @Nullable
    public Long maxTime;
    @Nullable
    public Double avgTime;
}
