/*
 * Turns a duration definition into a java.time amount or into milliseconds: seconds through days
 * become exact Durations, weeks through years become calendar Periods.
 */
package com.galnevel.xform;

import com.galnevel.api.meta.base.Types.EnumDefnDurationUnit;
import com.galnevel.api.meta.base.dto.FieldDtoDuration;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.temporal.TemporalAmount;

public class XfomFieldDtoLocationToDuration {
    public static XfomFieldDtoLocationToDuration INSTANCE = new XfomFieldDtoLocationToDuration();

    public TemporalAmount xform(FieldDtoDuration duration) {
        return xform(duration.unit, duration.value);
    }

    public long xform(FieldDtoDuration duration, LocalDateTime localDateTime) {
        TemporalAmount xform = xform(duration.unit, duration.value);
        LocalDateTime newLocalDateTime = localDateTime.plus(xform);
        // Measured from the given start because a Period's length depends on it: one month from
        // mid-February adds fewer milliseconds than one month from mid-March.
        Duration between = Duration.between(localDateTime, newLocalDateTime);
        return between.toMillis();
    }

    public TemporalAmount xform(EnumDefnDurationUnit unit, Long value) {
        switch (unit) {
            case seconds:
                return Duration.ofSeconds(value);
            case minutes:
                return Duration.ofMinutes(value);
            case hours:
                return Duration.ofHours(value);
            case days:
                // Days are fixed 24-hour blocks here, unlike the calendar units below.
                return Duration.ofDays(value);
            case weeks:
                // Period units narrow value with intValue, and quarters multiply it by 3 in int
                // arithmetic; a null value throws NullPointerException on unboxing.
                return Period.ofWeeks(value.intValue());
            case months:
                return Period.ofMonths(value.intValue());
            case quarters:
                return Period.ofMonths(value.intValue() * 3);
            case years:
                return Period.ofYears(value.intValue());
            default:
                throw new IllegalStateException("Invalid duration type = %s".formatted(unit));
        }
    }

    private XfomFieldDtoLocationToDuration() {
    }
}
