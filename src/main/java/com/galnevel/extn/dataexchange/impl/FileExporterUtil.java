/*
 * Decides where exported sheets go on disk and which time span each file covers. Non-partitioned
 * sheets land in "master", partitioned ones under "data/<year>/<period>/<sub-period>", and inserts
 * in their own directory. getExcelFileNameTuple joins the directory from getPath with a file name
 * and the start and end dates from getDateRange, all derived from one date or the current time
 * when it is null. getEntDir picks an entity's directory by reading each candidate's ".meta" file
 * and renames an earlier directory of the same entity to the new sheet name.
 */
package com.galnevel.extn.dataexchange.impl;

import com.galnevel.api.meta.base.Types;
import com.galnevel.extn.dataexchange.EnumExportFileDir;
import com.galnevel.util.AppLog;
import com.galnevel.util.plus.IOPlus;
import com.galnevel.util.tuple.Tuple2;
import com.galnevel.util.tuple.Tuple3;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Month;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.Date;
import java.util.Objects;
import java.util.Set;

public class FileExporterUtil {

    public static final String DATA_DIR = EnumExportFileDir.data.name();
    public static final String MASTER_DIR = EnumExportFileDir.master.name();
    /**
     * Name of the per-directory ExportMetaData file that shows which entity owns a directory;
     * ExporterFileHandle uses the same name.
     */
    public static final String META_FILE = ".meta";

    private static final AppLog LOG = new AppLog(FileExporterUtil.class);

    /**
     * Without a period the sheet name comes back unchanged with null dates. For hourly, the hour
     * modulo 12 is appended and the AM/PM directory separates the halves of the day: 15:20 gives
     * "Orders-03" inside "PM", 03:20 gives "Orders-03" inside "AM".
     */
    private static Tuple3<String, Date, Date> getExcelFileNameTuple(Date date, String driveSheetName, Types.EnumDefnDataPartitionPeriod partitionPeriod) {
        if (partitionPeriod == null) {
            return Tuple3.of(driveSheetName, null, null);
        }
        // A null date means the current time in the system default zone.
        LocalDateTime currentDateTime = date == null ? LocalDateTime.now() : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        var dateRange = getDateRange(currentDateTime, partitionPeriod);
        String fileName = driveSheetName;
        if (Types.EnumDefnDataPartitionPeriod.hourly.equals(partitionPeriod)) {
            fileName = fileName + "-" + String.format("%02d", currentDateTime.getHour() % 12);
        }

        return Tuple3.of(fileName, dateRange.getV1(), dateRange.getV2());
    }

    /**
     * Example: monthly, January start, partitioned, date 15 March 2024, sheet "Orders", ext "xlsx"
     * give entDir/data/2024/monthly/03/Orders.xlsx with a range from 1 March 00:00 to 31 March
     * 23:59:59.999999999. With partitionedData false the file goes to "master", yet a non-null
     * period still adds dates and the hourly suffix.
     */
    public static Tuple3<File, Date, Date> getExcelFileNameTuple(File entDir, Date date, String driveSheetName, String ext, Types.EnumDefnMonth beginningOfTheYear, boolean partitionedData, Types.EnumDefnDataPartitionPeriod dataPartitionPeriod) {
        File fileDir = getPath(entDir, date, beginningOfTheYear, partitionedData, dataPartitionPeriod);
        var excelFileNameTuple = getExcelFileNameTuple(date, driveSheetName, dataPartitionPeriod);
        String baseName = excelFileNameTuple.getV1();
        var fullFilePath = new File(fileDir, baseName + "." + ext);
        return Tuple3.of(fullFilePath, excelFileNameTuple.getV2(), excelFileNameTuple.getV3());
    }

    /**
     * One file per sheet under the inserts directory, with no date range.
     */
    public static Tuple3<File, Date, Date> getExcelInsertFileNameTuple(File entDir, String driveSheetName, String ext) {
        var fileDir = new File(entDir, EnumExportFileDir.inserts.name());
        var fullFilePath = new File(fileDir, driveSheetName + "." + ext);
        return Tuple3.of(fullFilePath, null, null);
    }

    /**
     * Bounds are inclusive, the end being the last nanosecond of the span; a null period gives two
     * nulls.
     */
    public static Tuple2<Date, Date> getDateRange(LocalDateTime currentDateTime, Types.EnumDefnDataPartitionPeriod partitionPeriod) {
        if (partitionPeriod == null) {
            return Tuple2.of(null, null);
        }
        LocalDateTime startDateTime;
        LocalDateTime endDateTime;
        switch (partitionPeriod) {
            case weekly -> {
                // Weeks run Monday to Sunday: Wednesday 13 March 2024 gives 11 March 00:00 to 17
                // March 23:59:59.999999999.
                startDateTime = currentDateTime.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toLocalDate().atStartOfDay();
                endDateTime = currentDateTime.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).toLocalDate().atTime(LocalTime.MAX);
            }
            case monthly -> {
                startDateTime = currentDateTime.withDayOfMonth(1).toLocalDate().atStartOfDay();
                endDateTime = currentDateTime.with(TemporalAdjusters.lastDayOfMonth()).toLocalDate().atTime(LocalTime.MAX);
            }
            case daily -> {
                startDateTime = currentDateTime.toLocalDate().atStartOfDay();
                endDateTime = currentDateTime.toLocalDate().atTime(LocalTime.MAX);
            }
            case hourly -> {
                startDateTime = currentDateTime.withMinute(0).withSecond(0).withNano(0);
                endDateTime = currentDateTime.withMinute(59).withSecond(59).withNano(999999999);
            }
            case quarterly -> {
                // Months 1-3, 4-6, 7-9 and 10-12 map to quarters 1-4, e.g. August (8) gives
                // (8-1)/3+1 = 3, so July to September; the default branch below cannot be reached.
                int quarter = (currentDateTime.getMonthValue() - 1) / 3 + 1;
                Month startQuarterMonth;
                Month endQuarterMonth;

                switch (quarter) {
                    case 1 -> {
                        startQuarterMonth = Month.JANUARY;
                        endQuarterMonth = Month.MARCH;
                    }
                    case 2 -> {
                        startQuarterMonth = Month.APRIL;
                        endQuarterMonth = Month.JUNE;
                    }
                    case 3 -> {
                        startQuarterMonth = Month.JULY;
                        endQuarterMonth = Month.SEPTEMBER;
                    }
                    case 4 -> {
                        startQuarterMonth = Month.OCTOBER;
                        endQuarterMonth = Month.DECEMBER;
                    }
                    default -> throw new IllegalStateException("Invalid quarter : " + quarter);
                }
                startDateTime = currentDateTime.withMonth(startQuarterMonth.getValue()).withDayOfMonth(1).toLocalDate().atStartOfDay();
                // YearMonth supplies the real month length, e.g. the first quarter of 2024 ends on
                // 31 March.
                endDateTime = YearMonth.of(currentDateTime.getYear(), endQuarterMonth).atEndOfMonth().atTime(23, 59, 59, 999999999);
            }
            default ->
                throw new IllegalStateException("Invalid partition : %s".formatted(partitionPeriod.name()));
        }

        // Timestamp is a Date subclass that keeps the nanosecond part of the LocalDateTime.
        Date startDate = Timestamp.valueOf(startDateTime);
        Date endDate = Timestamp.valueOf(endDateTime);
        return Tuple2.of(startDate, endDate);
    }

    public static File getPath(File entDir, Date date, Types.EnumDefnMonth beginningOfTheYear, boolean partitionedData, Types.EnumDefnDataPartitionPeriod dataPartitionPeriod) {
        // Non-partitioned data ignores date and period.
        if (!partitionedData) {
            return new File(entDir, MASTER_DIR);
        }
        File subDataDir = new File(entDir, DATA_DIR);
        LocalDateTime currentDateTime = date == null ? LocalDateTime.now() : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
        File yearDir = getYearDir(beginningOfTheYear, subDataDir, currentDateTime);
        // A partitioned sheet must have a period; null throws NullPointerException here.
        return getPartitionDir(yearDir, Objects.requireNonNull(dataPartitionPeriod), currentDateTime);
    }

    /**
     * Example: "Sales" exists and belongs to another entity, "Sales1" is free, and this entity's
     * files sit in "Old"; getActualEntDir returns "Sales1" and "Old" is renamed to it. If the
     * entity already owns "Sales", nothing is renamed.
     */
    public static File getEntDir(Types.EntId entId, File dataDir, String entDriveSheetName) {
        File entDirFound = findEntDir(entId, dataDir);
        File entDir = new File(dataDir, entDriveSheetName);
        if (entDir.exists()) {
            entDir = getActualEntDir(entId, dataDir, entDriveSheetName);
        }
        if (entDirFound != null && !entDir.equals(entDirFound)) {
            entDirFound.renameTo(entDir);
        }
        return entDir;
    }

    public static File findEntDir(Types.EntId entId, File dataDir) {
        Set<String> entDirList;
        try {
            // A listing failure is treated like no match.
            entDirList = IOPlus.listFilesAndDirectory(dataDir);
        } catch (IOException e) {
            return null;
        }
        File entDirFound = null;
        // The first directory whose ".meta" names entId wins; plain files and directories without
        // a ".meta" file are skipped.
        for (var s : entDirList) {
            var entDir = new File(dataDir, s);
            if (entDir.isDirectory()) {
                var metaFile = new File(entDir, META_FILE);
                var fileContent = ExportMetaData.load(metaFile);
                if (fileContent != null && Objects.equals(fileContent.getEntId(), entId)) {
                    entDirFound = entDir;
                    break;
                }
            }
        }
        return entDirFound;
    }

    private static File getPartitionDir(File yearDir, Types.EnumDefnDataPartitionPeriod dataPartitionPeriod,
                                        LocalDateTime currentDateTime) {
        File dataPartitionPeriodDir = null;
        switch (dataPartitionPeriod) {
            // Daily and hourly partitions nest under the "monthly" directory rather than having
            // their own.
            case monthly, daily, hourly -> dataPartitionPeriodDir = new File(yearDir, Types.EnumDefnDataPartitionPeriod.monthly.name());
            case weekly -> dataPartitionPeriodDir = new File(yearDir, Types.EnumDefnDataPartitionPeriod.weekly.name());
            case quarterly -> dataPartitionPeriodDir = new File(yearDir, Types.EnumDefnDataPartitionPeriod.quarterly.name());
        }

        // Null only when the period is none of the five listed cases.
        if (dataPartitionPeriodDir != null) {
            return getFullPartitionDir(dataPartitionPeriodDir, dataPartitionPeriod, currentDateTime);
        }
        throw new IllegalStateException("Invalid data partition period, partition = " + dataPartitionPeriod);
    }


    private static File getFullPartitionDir(File dataPartitionPeriodDir, Types.EnumDefnDataPartitionPeriod dataPartitionPeriod,
                                            LocalDateTime currentDateTime) {
        // Example: hourly at 15:20 on 15 March gives monthly/03/15/PM, daily gives monthly/03/15,
        // monthly stops at monthly/03.
        switch (dataPartitionPeriod) {
            case monthly, daily, hourly -> {
                File monthlyDir = new File(dataPartitionPeriodDir, currentDateTime.format(DateTimeFormatter.ofPattern("MM")));
                if (!Types.EnumDefnDataPartitionPeriod.monthly.equals(dataPartitionPeriod)) {
                    var dailyDir = new File(monthlyDir, currentDateTime.format(DateTimeFormatter.ofPattern("dd")));
                    if (Types.EnumDefnDataPartitionPeriod.hourly.equals(dataPartitionPeriod)) {
                        return new File(dailyDir, (currentDateTime.getHour() < 12) ? "AM" : "PM");
                    }
                    return dailyDir;
                }
                return monthlyDir;
            }
            case weekly -> {
                // Week number comes from ISO week rules, starting on Monday like getDateRange;
                // it follows the week-based year, so near year ends it can differ from the
                // calendar year directory.
                WeekFields weekFields = WeekFields.ISO;
                // Example: Monday 30 December 2024 falls in ISO week 1 of 2025, so it gets "01"
                // under the 2024 year directory.
                int weekNumber = currentDateTime.get(weekFields.weekOfWeekBasedYear());
                String formattedWeekNumber = String.format("%02d", weekNumber);
                return new File(dataPartitionPeriodDir, formattedWeekNumber);
            }
            case quarterly -> {
                int month = currentDateTime.getMonthValue();
                // November (11) gives (11-1)/3+1 = 4, stored as "04".
                int quarterNumber = (month - 1) / 3 + 1;
                String formattedQuarterNumber = String.format("%02d", quarterNumber);
                return new File(dataPartitionPeriodDir, formattedQuarterNumber);
            }
        }
        throw new IllegalStateException("Invalid data partition period, partition = " + dataPartitionPeriod);
    }


    /**
     * Tries the sheet name, then the name with 1, 2, 3 and so on appended, returning the first
     * directory whose ".meta" names entId or the first name not yet taken. An existing directory
     * without ".meta" counts as taken.
     */
    private static File getActualEntDir(Types.EntId entId, File galnevelDataDir, String entDriveSheetName) {
        File entDir = new File(galnevelDataDir, entDriveSheetName);
        int count = 1;
        while (entDir.exists()) {
            var entFile = new File(entDir, META_FILE);
            var fileContent = ExportMetaData.load(entFile);
            if (fileContent != null && Objects.equals(fileContent.getEntId(), entId)) {
                return entDir;
            }
            var fileName = entDriveSheetName + count++;
            entDir = new File(galnevelDataDir, fileName);
        }
        return entDir;
    }

    private static File getYearDir(Types.EnumDefnMonth beginningOfTheYear, File subDataDir, LocalDateTime currentDateTime) {
        int year = currentDateTime.getYear();
        File yearDir;
        // With a fiscal year not starting in January, the name spans two years, e.g. 2024 gives
        // "2024-25". A date before the start month belongs to the year that began the calendar
        // year before.
        if (beginningOfTheYear != null && !Types.EnumDefnMonth.January.equals(beginningOfTheYear)) {
            // Compares a 1-based month value with the enum ordinal; if the constants are declared
            // from January, April has ordinal 3, so January to March (1 to 3) fall into the
            // previous fiscal year and April starts a new one.
            if (currentDateTime.getMonthValue() <= beginningOfTheYear.ordinal()) year--;
            // Only the last two digits are kept, without padding, so 2008 gives "2008-9".
            int nextYear = (year + 1) % 100;
            String formattedYearName = year + "-" + nextYear;
            yearDir = new File(subDataDir, formattedYearName);
        } else {
            yearDir = new File(subDataDir, String.valueOf(year));
        }
        return yearDir;
    }

    /**
     * All members are static, so no instances are created.
     */
    private FileExporterUtil() {
    }
}
