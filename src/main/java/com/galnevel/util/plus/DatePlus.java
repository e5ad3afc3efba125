/*
 * Static date helpers: shifting a Date forward by calendar units or fixed spans, converting to and
 * from ISO zoned strings, formatting durations, and moving a Date to the start or end of its day
 * in a given zone. The overloads without a Date argument start from the current time.
 */
package com.galnevel.util.plus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DatePlus {

    private static final DateFormat debugFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

    public static Date afterDays(int nDays) {
        // Shifts by nDays * 24 hours through afterHours, so 2 days adds 48 hours to the current
        // time.
        return afterHours(nDays * 24);
    }

    public static Date afterDays(Date fromDate, int nDays){
        // Adds a fixed 86,400,000 milliseconds per day to fromDate.
        return new Date(fromDate.getTime() + TimeUnit.DAYS.toMillis(nDays));
    }

    public static Date afterHours(int nHours) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR, nHours);
        return cal.getTime();
    }

    public static Date afterHours(Date fromDate, int nHours) {
        return new Date(fromDate.getTime() + TimeUnit.HOURS.toMillis(nHours));
    }

    public static Date afterMins(int nMins) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, nMins);
        return cal.getTime();
    }

    public static Date afterMins(Date fromDate, int nMins) {
        return new Date(fromDate.getTime() + TimeUnit.MINUTES.toMillis(nMins));
    }

    public static Date afterMonths(int nMonths) {
        // Calendar.add adjusts the day of month when the target month is shorter than the current
        // one.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, nMonths);
        return cal.getTime();
    }

    public static Date afterWeek() {
        return afterWeeks(1);
    }

    public static Date afterWeeks(int nWeeks) {
        return afterDays(nWeeks * 7);
    }

    public static Date afterYears(int nYears) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, nYears);
        return cal.getTime();
    }

    public static Date fromJavascript(String dt) {
        // Needs ISO-8601 text with an offset or zone, such as a trailing Z; other text throws
        // DateTimeParseException.
        return Date.from(ZonedDateTime.parse(dt).toInstant());
    }

    public static String toDebug(Date dt) {
        // An epoch-zero Date prints as "0"; any other Date prints in 12-hour US form with AM/PM.
        return dt.getTime() == 0 ? "0" : debugFormat.format(dt);
    }

    public static String toHMS(Date d1, Date d2) {
        Instant start = d1.toInstant(), end = d2.toInstant();
        return toHMS(start, end);
    }

    public static String toHMS(Instant start, Instant end) {
        Duration diff = Duration.between(start, end);
        // Hours are the total count, while minutes and seconds are only the remainders: 3,725
        // seconds gives "1:02:05", and 90,000 seconds gives "25:00:00".
        return String.format("%d:%02d:%02d", diff.toHours(), diff.toMinutesPart(), diff.toSecondsPart());
    }

    public static String toJavascript(Date dt) {
        // Rendered in UTC, so the text ends in "Z", which fromJavascript parses back.
        return ZonedDateTime.ofInstant(dt.toInstant(), ZoneOffset.UTC).toString();
    }

    /**
     * Converts specified date to LocalDateTime using specified ZoneId
     */
    private static LocalDateTime dateToLocalDateTime(Date input, ZoneId zoneId) {
        return LocalDateTime.ofInstant(input.toInstant(), zoneId);
    }

    /**
     * Converts specified LocalDateTime to Date using specified ZoneId
     */
    private static Date localDateTimeToDate(LocalDateTime input, ZoneId zoneId) {
        return Date.from(input.atZone(zoneId).toInstant());
    }

    public static Date atStartOfDay(Date input, ZoneId zoneId){
        LocalDateTime localDateTime = dateToLocalDateTime(input, zoneId);
        // LocalTime.MIN is midnight in zoneId's local time.
        LocalDateTime startOfDay = localDateTime.with(LocalTime.MIN);
        return localDateTimeToDate(startOfDay, zoneId);
    }

    public static Date atEndOfDay(Date input, ZoneId zoneId){
        LocalDateTime localDateTime = dateToLocalDateTime(input, zoneId);
        // LocalTime.MAX is 23:59:59.999999999, but Date keeps only milliseconds, so the result is
        // 23:59:59.999 local time.
        LocalDateTime endOfDay = localDateTime.with(LocalTime.MAX);
        return localDateTimeToDate(endOfDay, zoneId);
    }
}
