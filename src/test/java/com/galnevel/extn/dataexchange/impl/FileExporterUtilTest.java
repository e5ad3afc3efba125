/*
 * Checks where FileExporterUtil files a row by its creation time. Partitioned rows go under
 * data/<year>/<period>/… with a start and end date for that period. Unpartitioned rows and inserts
 * get one fixed file and no range. Each case builds its dates with at(), calls the util with the
 * same ent directory, and compares the returned file through relative() and both dates exactly.
 */
package com.galnevel.extn.dataexchange.impl;

import com.galnevel.api.meta.base.Types.EnumDefnDataPartitionPeriod;
import com.galnevel.api.meta.base.Types.EnumDefnMonth;
import com.galnevel.util.tuple.Tuple3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.io.File;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Locale;

import static org.assertj.core.api.Assertions.assertThat;

/** Where a row's createdOn puts it: master file, or data/<year>/<period>/… partition with its date range. */
class FileExporterUtilTest {

    /**
     * Root passed to every call; the assertions only compare the path below it.
     */
    private static final File ENT_DIR = new File("ent");

    /**
     * Reads the time in the JVM's default zone, so expected and actual dates agree in any zone as
     * long as both come from this helper.
     */
    private static Date at(String localDateTime) {
        return Timestamp.valueOf(LocalDateTime.parse(localDateTime));
    }

    /**
     * Swaps the platform separator for '/' so the expected paths also match on Windows.
     */
    private static String relative(File file) {
        return ENT_DIR.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    /**
     * Range ends are the last nanosecond before the next period, e.g.
     * 2024-02-29T23:59:59.999999999 for leap-year February, which a Timestamp can hold. Hourly
     * files use a 12-hour number under AM or PM, so 21:20 gives PM/Orders-09. With an April year
     * start the year folder spans two years, so February 2025 files under 2024-25.
     */
    @ParameterizedTest(name = "{0} {1} -> {3}")
    @CsvSource({
            // period, createdOn (JVM zone), year start, path, range start, range end
            "monthly,   2024-02-10T15:00, January, data/2024/monthly/02/Orders.xlsx,       2024-02-01T00:00, 2024-02-29T23:59:59.999999999",
            "daily,     2024-02-10T15:00, January, data/2024/monthly/02/10/Orders.xlsx,    2024-02-10T00:00, 2024-02-10T23:59:59.999999999",
            "hourly,    2024-02-10T09:20, January, data/2024/monthly/02/10/AM/Orders-09.xlsx, 2024-02-10T09:00, 2024-02-10T09:59:59.999999999",
            "hourly,    2024-02-10T21:20, January, data/2024/monthly/02/10/PM/Orders-09.xlsx, 2024-02-10T21:00, 2024-02-10T21:59:59.999999999",
            "weekly,    2024-05-15T12:00, January, data/2024/weekly/20/Orders.xlsx,        2024-05-13T00:00, 2024-05-19T23:59:59.999999999",
            "quarterly, 2024-05-15T12:00, January, data/2024/quarterly/02/Orders.xlsx,     2024-04-01T00:00, 2024-06-30T23:59:59.999999999",
            "quarterly, 2024-08-15T12:00, April,   data/2024-25/quarterly/03/Orders.xlsx,  2024-07-01T00:00, 2024-09-30T23:59:59.999999999",
            "monthly,   2025-02-10T15:00, April,   data/2024-25/monthly/02/Orders.xlsx,    2025-02-01T00:00, 2025-02-28T23:59:59.999999999",
    })
    void partitionedRowsGoToTheirPeriodFileAndRange(EnumDefnDataPartitionPeriod period, String createdOn, EnumDefnMonth yearStart,
                                                    String path, String start, String end) {
        // Passing true asks for the partitioned layout of the given period.
        Tuple3<File, Date, Date> tuple = FileExporterUtil.getExcelFileNameTuple(ENT_DIR, at(createdOn), "Orders", "xlsx", yearStart, true, period);
        assertThat(relative(tuple.getV1())).isEqualTo(path);
        assertThat(tuple.getV2()).isEqualTo(at(start));
        assertThat(tuple.getV3()).isEqualTo(at(end));
    }

    @Test
    void aSundayIsFiledInTheWeekOfItsMondayToSundayRangeWhateverTheLocale() {
        // The default locale is saved and restored in finally so other tests see it unchanged.
        Locale saved = Locale.getDefault();
        // US weeks start on Sunday; this case shows that Sunday 2024-05-19 still belongs to the
        // Monday-13-to-Sunday-19 week, number 20.
        Locale.setDefault(Locale.US);
        try {
            Tuple3<File, Date, Date> sunday = FileExporterUtil.getExcelFileNameTuple(ENT_DIR, at("2024-05-19T12:00"), "Orders", "xlsx", EnumDefnMonth.January, true, EnumDefnDataPartitionPeriod.weekly);
            assertThat(relative(sunday.getV1())).isEqualTo("data/2024/weekly/20/Orders.xlsx");
            assertThat(sunday.getV2()).isEqualTo(at("2024-05-13T00:00"));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    void unpartitionedRowsAndInsertsHaveOneFileAndNoRange() {
        // False with a null period selects the master file, so no period is needed.
        Tuple3<File, Date, Date> master = FileExporterUtil.getExcelFileNameTuple(ENT_DIR, at("2024-02-10T15:00"), "Orders", "xlsx", EnumDefnMonth.January, false, null);
        assertThat(relative(master.getV1())).isEqualTo("master/Orders.xlsx");
        assertThat(master.getV2()).isNull();
        assertThat(master.getV3()).isNull();

        // Insert files take no date, so they can have no range start.
        Tuple3<File, Date, Date> inserts = FileExporterUtil.getExcelInsertFileNameTuple(ENT_DIR, "Orders", "xlsx");
        assertThat(relative(inserts.getV1())).isEqualTo("inserts/Orders.xlsx");
        assertThat(inserts.getV2()).isNull();
    }
}
