/*
 * Wraps another IExcel and forwards every call to it unchanged, adding only a debug log of how
 * many milliseconds the call took and which file it acted on. Each method reads a start time,
 * calls the wrapped instance inside try, and in finally reads an end time and logs the difference.
 * The timing is therefore logged whether the call returns or throws, and results and exceptions
 * pass through. The proxy holds no state beyond the wrapped instance.
 */
package com.galnevel.excel;

import com.galnevel.excel.base.ExcelCellValue;
import com.galnevel.excel.base.ExcelCellValueThemed;
import com.galnevel.excel.base.ExcelColId;
import com.galnevel.excel.base.ExcelSheetName;
import com.galnevel.excel.impl.ExcelRow;
import com.galnevel.util.AppLog;
import com.galnevel.util.tuple.Tuple3;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExcelProxy implements IExcel {

    private static final AppLog LOG = new AppLog(ExcelProxy.class);

    /**
     * The delegate that does all the real work; it is never checked for null, so a null here fails
     * on the first call rather than in the constructor.
     */
    private final IExcel excel;

    public ExcelProxy(IExcel excel) {
        this.excel = excel;
    }

    @Override
    public File getFile() {
        return excel.getFile();
    }

    @Override
    public boolean isExcelFileOpen() {
        return excel.isExcelFileOpen();
    }

    @Override
    public void insert(Map<ExcelSheetName, List<Map<ExcelColId, ExcelCellValueThemed>>> records) {
        // Wall-clock time is converted through the system default zone to epoch milliseconds; for
        // example, a start of 1000 and an end of 1250 logs 250.
        long startTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        try {
            excel.insert(records);
        } finally {
            // Runs after the delegate returns or throws; getFile() here calls the delegate again,
            // and if that call throws, its exception replaces any thrown by the write.
            long endTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            LOG.debug("Excel took time : %s milliseconds to write file : %s", endTime - startTime, getFile().getPath());
        }
    }

    @Override
    public void upsert(Map<ExcelSheetName, List<Map<ExcelColId, ExcelCellValueThemed>>> records) {
        long startTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        try {
            excel.upsert(records);

        } finally {
            long endTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            LOG.debug("Excel took time : %s milliseconds to update file : %s", endTime - startTime, getFile().getPath());
        }
    }

    @Override
    public void remove(List<Tuple3<ExcelSheetName, ExcelColId, List<ExcelCellValue<?>>>> records) {
        long startTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        try {
            // Each tuple is passed on as given; the proxy does not inspect the sheet, column or
            // value list it carries.
            excel.remove(records);
        } finally {
            long endTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            LOG.debug("Excel took time : %s milliseconds to remove from a file : %s", endTime - startTime, getFile().getPath());
        }
    }

    @Override
    public void remove(ExcelSheetName sheetName) {
        long startTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        try {
            excel.remove(sheetName);
        } finally {
            long endTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            LOG.debug("Excel took time : %s milliseconds to remove file : %s", endTime - startTime, getFile().getPath());
        }
    }

    @Override
    public Map<ExcelSheetName, Map<Integer, ExcelRow>> get(Map<ExcelSheetName, ExcelColId> conditionOnColumn, List<ExcelCellValue<?>> conditionValueList) {
        long startTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        try {
            // The delegate's result is computed before finally runs, so the logging does not alter
            // the map that is returned.
            return excel.get(conditionOnColumn, conditionValueList);
        } finally {
            long endTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            LOG.debug("Excel took time : %s milliseconds to conditional retrieve from a file : %s", endTime - startTime, getFile().getPath());
        }
    }

    @Override
    public Map<ExcelSheetName, Map<Integer, Map<ExcelColId, ExcelCellValue<?>>>> get(Map<ExcelSheetName, Set<ExcelColId>> selectColumns) {
        long startTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        try {
            return excel.get(selectColumns);
        } finally {
            long endTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            LOG.debug("Excel took time : %s milliseconds to retrieve from a file : %s", endTime - startTime, getFile().getPath());
        }
    }

    @Override
    public Map<ExcelSheetName, Map<Integer, Map<ExcelColId, ExcelCellValue<?>>>> getAll() {
        long startTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        try {
            // Same pattern as the other reads: the map is returned exactly as the delegate built
            // it, with only the elapsed time logged.
            return excel.getAll();
        } finally {
            long endTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            LOG.debug("Excel took time : %s milliseconds to retrieve all from a file : %s", endTime - startTime, getFile().getPath());
        }
    }
}
