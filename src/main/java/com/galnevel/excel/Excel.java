/*
 * Stores keyed records in an .xlsx workbook file described by an ExcelDefn schema, and reads or
 * deletes them again. Every public operation opens the file with Apache POI and wraps it in an
 * ExcelWorkbook. When rows must be found by value, it also builds an ExcelWorkbookCache that maps
 * each primary-key value to one row index and each indexed-column value to a set of row indexes.
 * Writes and deletes change the in-memory workbook and then write it back over the same file, so
 * each call is a full read-modify-write. The four mutating calls refuse to run while the lock
 * marker for the workbook exists.
 */
package com.galnevel.excel;

import com.galnevel.excel.base.ExcelBorderRegion;
import com.galnevel.excel.base.ExcelCellStyle;
import com.galnevel.excel.base.ExcelCellValue;
import com.galnevel.excel.base.ExcelCellValueThemed;
import com.galnevel.excel.base.ExcelCellValueType;
import com.galnevel.excel.base.ExcelCol;
import com.galnevel.excel.base.ExcelColGroup;
import com.galnevel.excel.base.ExcelColId;
import com.galnevel.excel.base.ExcelHeader;
import com.galnevel.excel.base.ExcelSheetName;
import com.galnevel.excel.impl.ExcelCell;
import com.galnevel.excel.impl.ExcelCellRangeAddress;
import com.galnevel.excel.impl.ExcelRow;
import com.galnevel.excel.impl.ExcelSheet;
import com.galnevel.excel.impl.ExcelWorkbook;
import com.galnevel.util.tuple.Tuple3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jetbrains.annotations.NotNull;

/**
 * Holds only the target file and the schema; no workbook stays open between calls, so each method
 * works from the file's current content.
 */
public class Excel
    implements IExcel
{
    /**
     * File read at the start of each operation and overwritten at its end; it need not exist, in
     * which case reads return empty maps and removals do nothing.
     */
    private final File workbookFile;
    /**
     * Schema giving, per sheet, the header layout, column indexes and styles, the primary key
     * column and the secondary indexed columns; every lookup by sheet or column id goes through
     * it.
     */
    private final ExcelDefn excelDefn;

    /**
     * Neither argument is checked here; the file is not touched until an operation runs.
     */
    public Excel( File file, ExcelDefn excelDefn )
    {
        this.workbookFile = file;
        this.excelDefn = excelDefn;
    }

    @Override
    public File getFile()
    {
        return workbookFile;
    }

    @Override
    public boolean isExcelFileOpen()
    {
        File file = workbookFile;
        // Detects an open workbook by the owner file that Excel places beside it, named "~$" plus
        // the workbook's name, e.g. "~$data.xlsx" for "data.xlsx"; only that marker's existence is
        // tested.
        String tempFileName = "~$" + file.getName();
        return new File( file.getParentFile(), tempFileName ).exists();
    }

    private void throwIfExcelFileOpen()
    {
        // Called before writing, so the operation fails with IllegalStateException before any file
        // is opened for output.
        if ( isExcelFileOpen() )
        {
            throw new IllegalStateException( "File is currently open" );
        }
    }

    @Override
    public void insert( Map<ExcelSheetName, List<Map<ExcelColId, ExcelCellValueThemed>>> records )
    {
        // Passing true makes reallyUpsert start from a new empty workbook, so existing file
        // content is discarded and the file ends up with headers for every schema sheet plus these
        // records.
        throwIfExcelFileOpen();
        reallyUpsert( records, true );
    }

    @Override
    public void upsert( Map<ExcelSheetName, List<Map<ExcelColId, ExcelCellValueThemed>>> records )
    {
        // Passing false loads the existing file when present, so a record whose primary key
        // already has a row overwrites that row's given cells, and other records are appended.
        throwIfExcelFileOpen();
        reallyUpsert( records, false );
    }

    @Override
    public void remove( List<Tuple3<ExcelSheetName, ExcelColId, List<ExcelCellValue<?>>>> records )
    {
        // With no file there is nothing to delete, so the call returns without creating one.
        if ( !workbookFile.exists() )
        {
            return;
        }
        throwIfExcelFileOpen();
        try ( FileInputStream inputStream = new FileInputStream( workbookFile );
              Workbook workbookTemplate = WorkbookFactory.create( inputStream ) )
        {
            ExcelWorkbook excelWorkbook = new ExcelWorkbook( workbookTemplate, excelDefn );

            // The cache maps key values to current row indexes; it is rebuilt after every single
            // deletion below, because shifting rows changes the index of every row beneath the
            // deleted one.
            ExcelWorkbookCache cache = new ExcelWorkbookCache( excelDefn );
            cache.init( excelWorkbook );

            for ( Tuple3<ExcelSheetName, ExcelColId, List<ExcelCellValue<?>>> e : records )
            {
                ExcelSheetName sheetName = e.getV1();
                ExcelSheet excelSheet = excelWorkbook.getSheet( sheetName );
                if ( excelSheet == null )
                {
                    // Tuples naming a sheet absent from the workbook are skipped.
                    continue;
                }

                // Collapsing values into a set means a value repeated in one tuple is looked up
                // once; matching uses equals on the raw cell value.
                Set<Object> valueSet = e.getV3().stream().map( excelCellValue -> excelCellValue.value ).collect( Collectors.toSet() );
                for ( Object matchingValue : valueSet )
                {
                    ExcelColId excelColId = e.getV2();
                    // A sheet without a configured primary key yields null here, so every column
                    // of that sheet takes the secondary branch.
                    ExcelColId primaryColId = excelDefn.getPrimaryIndexColMap().get( sheetName );

                    if ( Objects.equals( excelColId, primaryColId ) )
                    {
                        /*
                            handle primary key case
                         */
                        Integer rowIndex = cache.primaryKeyFieldMap.getOrDefault( sheetName, Map.of() ).get( matchingValue );

                        // A primary key maps to at most one row; an unknown sheet or value leaves
                        // rowIndex null and nothing is removed.
                        if ( rowIndex != null )
                        {
                            ExcelRow row = excelSheet.getRow( rowIndex );
                            int rowNum = row.getRow().getRowNum();
                            int lastRowNum = excelSheet.getLastRowNum();
                            excelSheet.removeRow( row );
                            // Removing leaves an empty slot, so the rows below move up by one to
                            // close it; e.g. deleting row 5 when the last row is 9 moves rows 6..9
                            // to 5..8. When the deleted row was the last one, there is nothing to
                            // shift.
                            if ( rowNum != lastRowNum )
                            {
                                excelSheet.shiftRows( rowNum + 1, lastRowNum, -1 );
                            }
                            // Rebuilt so that later values in this loop see post-shift row
                            // numbers.
                            cache.init( excelWorkbook );
                        }
                    }
                    else
                    {
                        /*
                            handle secondary key case
                         */
                        Set<ExcelColId> excelColIds = excelDefn.getSecondaryIndexColMap().getOrDefault(sheetName, Set.of());
                        // A column that is neither the primary key nor in the sheet's secondary
                        // index set matches nothing, so the tuple removes no rows.
                        if ( excelColIds.contains( excelColId ) )
                        {
                            Set<Integer> indexes = cache.indexFieldMap.getOrDefault( sheetName, Map.of() ).getOrDefault( excelColId, Map.of() ).getOrDefault( matchingValue, Set.of() );

                            if ( !indexes.isEmpty() )
                            {
                                List<Integer> indexes1 = new ArrayList<>( indexes );
                                // since rows will be shifted up after every row delete, delete rows in reverse order of their index
                                Collections.sort( indexes1 );
                                Collections.reverse( indexes1 );

                                // E.g. for indexes {3, 7}, row 7 goes first; deleting row 3 first
                                // would move the row at 7 up to 6, and the stored 7 would point at
                                // the wrong row.
                                for ( Integer index : indexes1 )
                                {
                                    ExcelRow row = excelSheet.getRow( index );
                                    int rowNum = row.getRow().getRowNum();
                                    int lastRowNum = excelSheet.getLastRowNum();

                                    excelSheet.removeRow( row );

                                    if ( rowNum != lastRowNum )
                                    {
                                        excelSheet.shiftRows( rowNum + 1, lastRowNum, -1 );
                                    }
                                    // The remaining entries of indexes1 come from the cache before
                                    // this rebuild; they stay valid because they are all smaller
                                    // than the row just removed, and rows above it do not move.
                                    cache.init( excelWorkbook );
                                }
                            }
                        }
                    }
                }
                // TODO: when this being invoked, the probability is that rows have been deleted, need to take care of updated excelSheet.getLastRowNum()
                excelSheet.flushRows();
            }

            // The file is opened for output only after every tuple is handled, so an exception
            // thrown earlier leaves the file on disk as it was.
            try ( FileOutputStream fos = new FileOutputStream( workbookFile ) )
            {
                workbookTemplate.write( fos );
            }
        }
        catch ( IOException e )
        {
            // IOException from reading or writing surfaces to callers wrapped in an unchecked
            // RuntimeException.
            throw new RuntimeException( e );
        }
    }

    @Override
    public void remove( ExcelSheetName sheetName )
    {
        if ( !workbookFile.exists() )
        {
            return;
        }
        throwIfExcelFileOpen();

        try (Workbook workbookTemplate = WorkbookFactory.create( new FileInputStream( workbookFile ) ))
        {
            ExcelWorkbook excelWorkbook = new ExcelWorkbook( workbookTemplate, excelDefn );

            boolean removed = excelWorkbook.removeSheet( sheetName );

            // The file is rewritten only when a sheet was actually deleted; an unknown sheet name
            // leaves it untouched.
            if ( removed )
            {
                // write the workbook back to the file
                try ( FileOutputStream fos = new FileOutputStream( workbookFile ) )
                {
                    workbookTemplate.write( fos );
                }
            }
        }
        catch ( IOException e )
        {
            throw new RuntimeException( e );
        }
    }

    @Override
    public Map<ExcelSheetName, Map<Integer, ExcelRow>> get( Map<ExcelSheetName, ExcelColId> conditionOnColumn, List<ExcelCellValue<?>> conditionValueList )
    {
        // A missing file or a null or empty value list gives an immutable empty map without
        // opening the workbook.
        if ( !workbookFile.exists() || (conditionValueList == null || conditionValueList.isEmpty()) )
        {
            return Map.of();
        }
        try ( Workbook workbookTemplate = WorkbookFactory.create( new FileInputStream( workbookFile ) ) )
        {
            ExcelWorkbook excelWorkbook = new ExcelWorkbook( workbookTemplate, excelDefn );

            ExcelWorkbookCache cache = new ExcelWorkbookCache( excelDefn );
            cache.init( excelWorkbook );

            Map<ExcelSheetName, Map<Integer, ExcelRow>> resultMap = new LinkedHashMap<>();

            for ( Map.Entry<ExcelSheetName, ExcelColId> entry : conditionOnColumn.entrySet() )
            {
                // Each requested sheet and column must exist in the schema and be a primary key or
                // indexed column; otherwise the whole call fails with IllegalStateException, even
                // if other entries are valid.
                ExcelHeader excelHeader = excelDefn.getSheetHederMap().get( entry.getKey() );
                if ( excelHeader == null )
                {
                    throw new IllegalStateException( "Invalid sheetName, sheetName = " + entry.getKey().name );
                }
                ExcelCol excelCol = excelHeader.getColumnMap().get( entry.getValue() );
                if ( excelCol == null )
                {
                    throw new IllegalStateException( "Invalid columnId, columnId = " + entry.getValue().name );
                }

                if ( !excelCol.primaryKey && !excelCol.indexed )
                {
                    throw new IllegalStateException( "Column must be primary key column or indexed column, columnId = " + entry.getValue().name );
                }

                // The sheet's entry is created before matching, so a valid sheet with no matches
                // still appears with an empty map. Rows are keyed by row number, so a row matched
                // by several values appears once.
                Map<Integer, ExcelRow> resultRowMap = resultMap.computeIfAbsent( entry.getKey(), key -> new LinkedHashMap<>() );

                if ( excelCol.primaryKey )
                {
                    // Primary lookups give at most one row per value.
                    Map<Object, Integer> indexMap = cache.primaryKeyFieldMap.get( entry.getKey() );
                    for ( ExcelCellValue<?> matchingValue : conditionValueList )
                    {
                        Integer integer = indexMap.get( matchingValue.value );
                        if ( integer != null )
                        {
                            ExcelRow row = excelWorkbook.getSheet( entry.getKey() ).getRow( integer );
                            resultRowMap.put( row.getRow().getRowNum(), row );
                        }
                    }
                }
                else
                {
                    // Indexed lookups can give several rows for one value, one for each row index
                    // cached under it.
                    Map<Object, Set<Integer>> indexMap = cache.indexFieldMap.getOrDefault( entry.getKey(), Map.of() ).get( entry.getValue() );
                    for ( ExcelCellValue<?> matchingValue : conditionValueList )
                    {
                        Set<Integer> integers = indexMap.get( matchingValue.value );
                        if ( integers != null )
                        {
                            for ( Integer integer : integers )
                            {
                                ExcelRow row = excelWorkbook.getSheet( entry.getKey() ).getRow( integer );
                                resultRowMap.put( row.getRow().getRowNum(), row );
                            }
                        }
                    }
                }
            }
            // Result order follows conditionOnColumn's iteration order, then the order in which
            // values matched.
            return resultMap;
        }
        catch ( IOException e )
        {
            throw new RuntimeException( e );
        }
    }

    @Override
    public Map<ExcelSheetName, Map<Integer, Map<ExcelColId, ExcelCellValue<?>>>> get( Map<ExcelSheetName, Set<ExcelColId>> selectColumns )
    {
        // Only the listed sheets are read, and per sheet only the listed column ids; ids not in
        // that sheet's schema columns are skipped.
        return getExcelSheetRowMap( selectColumns.keySet(), selectColumns::get );
    }

    @Override
    public Map<ExcelSheetName, Map<Integer, Map<ExcelColId, ExcelCellValue<?>>>> getAll()
    {
        // Reads every schema sheet with every schema column.
        return getExcelSheetRowMap( excelDefn.sheetHederMap.keySet(), excelSheetName -> excelDefn.sheetHederMap.get( excelSheetName ).getColumnMap().keySet() );
    }

    @NotNull
    private Map<ExcelSheetName, Map<Integer, Map<ExcelColId, ExcelCellValue<?>>>> getExcelSheetRowMap( Set<ExcelSheetName> excelSheetNameSet,
                                                                                                       Function<ExcelSheetName, Set<ExcelColId>> excelColIdSetGetterFn )
    {
        // A missing file gives an immutable empty map rather than an error.
        if ( !workbookFile.exists() )
        {
            return Map.of();
        }
        try ( Workbook workbookTemplate = WorkbookFactory.create( new FileInputStream( workbookFile ) ) )
        {
            ExcelWorkbook excelWorkbook = new ExcelWorkbook( workbookTemplate, excelDefn );

            Map<ExcelSheetName, Map<Integer, Map<ExcelColId, ExcelCellValue<?>>>> resultMap = new LinkedHashMap<>();

            for ( ExcelSheetName excelSheetName : excelSheetNameSet )
            {
                verifySchema( excelWorkbook, excelSheetName, excelDefn );

                Map<Integer, Map<ExcelColId, ExcelCellValue<?>>> recordMap = new LinkedHashMap<>();
                // The sheet is registered before the workbook is checked, so a schema sheet absent
                // from the file maps to an empty record map.
                resultMap.put( excelSheetName, recordMap );

                ExcelHeader excelHeader = excelDefn.getSheetHederMap().get( excelSheetName );
                if ( excelHeader == null )
                {
                    throw new IllegalStateException( "Invalid sheetName, sheetName = " + excelSheetName.name );
                }
                ExcelSheet sheet = excelWorkbook.getSheet( excelSheetName );
                if ( sheet != null )
                {
                    int lastRowNum = sheet.getLastRowNum();

                    // Reading starts at the header's start row, so the header rows above it are
                    // not returned; lastRowNum is inclusive.
                    for ( int i = excelHeader.getStartRowNum(); i <= lastRowNum; ++i )
                    {
                        ExcelRow row = sheet.getRow( i );
                        // TODO: row == null means blank or deleted row, the assumption is that if row is empty then all the following rows will be empty/deleted, may have to relook.
                        if ( row == null )
                        {
                            continue;
                        }
                        // The column set is fetched per row through the supplied function; for
                        // get(selectColumns) it is the caller's set for that sheet.
                        for ( ExcelColId excelColId : excelColIdSetGetterFn.apply( excelSheetName ) )
                        {
                            ExcelCol excelCol = excelHeader.getColumnMap().get( excelColId );
                            if ( excelCol == null ) // may not exist in the sheet or it is no longer part of schema
                            {
                                continue;
                            }
                            ExcelCell cell = row.getCell( excelCol.colIndex );
                            if ( cell == null )
                            {
                                continue;
                            }
                            ExcelCellValue<?> value = cell.getValue();
                            // A row gets an entry only once one of its selected cells exists, so
                            // rows without any of them are absent. Keys are sheet row numbers, not
                            // positions among the data rows.
                            recordMap.computeIfAbsent( row.getRow().getRowNum(), key -> new LinkedHashMap<>() ).put( excelColId, value );
                        }
                    }
                }
            }
            return resultMap;
        }
        catch ( IOException e )
        {
            throw new RuntimeException( e );
        }
    }

    private void verifySchema( ExcelWorkbook excelWorkbook, ExcelSheetName excelSheetName, ExcelDefn excelDefn )
    {
        // TODO: need to verify header, otherwise we read wrong values

    }

    private void reallyUpsert( Map<ExcelSheetName, List<Map<ExcelColId, ExcelCellValueThemed>>> records, boolean overwriteIfExists )
    {
        // fileExists is forced false when overwriting, so insert never reads the old file even if
        // it exists; the new workbook replaces it when written.
        boolean fileExists = !overwriteIfExists && workbookFile.exists();

        // Both branches build an XSSFWorkbook, so the file is always read and written in the .xlsx
        // format.
        try (Workbook workbookTemplate = fileExists ? new XSSFWorkbook( new FileInputStream( workbookFile ) ) : new XSSFWorkbook())
        {
            // templateWorkbook is non-null only for a loaded file, and it is the only source of
            // existing rows to update. Both wrappers share one POI workbook, so a row fetched
            // through it is written to the same output.
            ExcelWorkbook templateWorkbook = fileExists ? new ExcelWorkbook( workbookTemplate, excelDefn ) : null;

            ExcelWorkbookCache cache = new ExcelWorkbookCache( excelDefn );

            if ( templateWorkbook != null )
            {
                // The cache is filled from a loaded file only; for a new workbook it starts empty
                // and grows through updateCache.
                cache.init( templateWorkbook );
            }

            ExcelWorkbook excelWorkbook = new ExcelWorkbook( workbookTemplate, excelDefn );

            // initialize headers
            for ( Map.Entry<ExcelSheetName, ExcelHeader> entry : excelDefn.sheetHederMap.entrySet() )
            {
                ExcelSheetName sheetName = entry.getKey();
                ExcelSheet excelSheet = excelWorkbook.getSheet( sheetName );
                // Headers are written only for sheets created here, so an existing sheet keeps its
                // header rows as found; every schema sheet is created, including ones absent from
                // records.
                if ( excelSheet == null )
                {
                    excelSheet = excelWorkbook.createSheet( sheetName );
                    createHeaders( excelSheet, sheetName );
                }
            }

            // write data
            for ( Map.Entry<ExcelSheetName, List<Map<ExcelColId, ExcelCellValueThemed>>> entry : records.entrySet() )
            {
                ExcelSheetName sheetName = entry.getKey();
                ExcelSheet excelSheet = excelWorkbook.checkSheet( sheetName );
                // Counts records written to this sheet; used only to trigger the batch flush
                // below.
                long no_of_rows_affected = 0;

                for ( Map<ExcelColId, ExcelCellValueThemed> cellMap : entry.getValue() )
                {
                    // Records lacking a value in the primary key column, and records for sheets
                    // without one, never match a cached row and are appended.
                    ExcelColId primaryColId = excelDefn.getPrimaryIndexColMap().get( sheetName );
                    Object primaryKey = null;

                    if ( primaryColId != null )
                    {
                        ExcelCellValue<?> excelCellValue = cellMap.get( primaryColId );
                        if ( excelCellValue != null )
                        {
                            primaryKey = excelCellValue.value;
                        }
                    }

                    ExcelRow excelRow = null;
                    /*
                        do a lookup in cache to find the actual row to update or maybe add new row
                    */
                    if ( primaryKey != null )
                    {
                        // A cache hit is used only through templateWorkbook. On insert that is
                        // null, so even a key already written earlier in the same call leads to a
                        // new appended row.
                        Integer rowIndex = cache.primaryKeyFieldMap.getOrDefault( sheetName, Map.of() ).get( primaryKey );
                        if ( rowIndex != null )
                        {
                            ExcelSheet templateWorkbookSheet = templateWorkbook == null ? null : templateWorkbook.getSheet( sheetName );
                            if ( templateWorkbookSheet != null )
                            {
                                excelRow = templateWorkbookSheet.getRow( rowIndex );
                            }
                        }
                    }

                    if ( excelRow == null )
                    {
                        // append after the last existing row
                        int i = (excelSheet.getLastRowNum() + 1);
                        // lastRowNum + 1 gives a fresh row below all header and data rows, e.g. a
                        // last row of 12 puts the record on row 13.
                        excelRow = excelSheet.ensureRow( i );
                    }

                    for ( Map.Entry<ExcelColId, ExcelCellValueThemed> cellEntry : cellMap.entrySet() )
                    {
                        // Each column id in a record must be one of this sheet's schema columns;
                        // excelCol is dereferenced below without a null check.
                        Map<ExcelColId, ExcelCol> colIndexMap = excelDefn.getSheetHederMap().get( sheetName ).getColumnMap();

                        ExcelCol excelCol = colIndexMap.get( cellEntry.getKey() );

                        ExcelCellValueThemed excelCellValue = cellEntry.getValue();

                        ExcelCell excelCell = excelRow.ensureCell( excelCol.colIndex );

                        // A record without its own style takes the column's style; a record with
                        // one keeps it, and fillFrom copies the column style into it.
                        ExcelCellStyle colCellStyle = excelCol.columnCellStyle;
                        ExcelCellStyle excelCellStyle = excelCellValue.excelCellStyle;

                        if (excelCellStyle == null)
                        {
                            excelCellStyle = colCellStyle;
                        }
                        else // TODO: if excelCellStyle already has a style set by user, do not overwrite it with defaults
                        {
                            // excelCellStyle can be non-null but still not have colours set for say using ExcelCellStyle.HighLightType.BOLD, in which case use the column's style
                            excelCellStyle.fillFrom( colCellStyle );
                        }

                        // apply the style and set value
                        excelCell.setValue( excelCellValue )    // make sure setStyle gets called after setValue since setValue can create style as well
                                 .setStyle( excelCellStyle )
                                 .setCellPickOptions( excelCellValue );
                    }

                    no_of_rows_affected++;
                    // handle huge dataset
                    if ( no_of_rows_affected % 100 == 0 )
                    {
                        // Flushes run after records 100, 200, 300 and so on; the flushRows() after
                        // the sheet's records covers whatever follows the last batch, e.g. records
                        // 201..250 of 250.
                        excelSheet.flushRows( 100 );
                    }

                    /*
                    * store the updated index in cache
                    * */
                    cache.updateCache( sheetName, excelRow, primaryKey );
                }

                // set borders if available
                setBorders( sheetName, excelSheet );
                // hide columns if available
                hideColumns( sheetName, excelSheet );
                // set readOnly columns;
                setReadOnlyColumns( sheetName, excelSheet );

                // Borders, hidden columns and read-only columns are applied after the rows are
                // written, and only to sheets that received records in this call.
                excelSheet.flushRows();
            }
            // every sheet has been populated, autosize columns
            excelWorkbook.autoSizeSheetColumns();

            // write the workbook to the file
            try ( FileOutputStream fos = new FileOutputStream( workbookFile ) )
            {
                // Output is opened only once every sheet is built; it truncates the file and
                // replaces its whole content.
                workbookTemplate.write( fos );
            }
        }
        catch ( IOException cause )
        {
            throw new RuntimeException( cause );
        }
    }

    private void setReadOnlyColumns( ExcelSheetName sheetName, ExcelSheet excelSheet )
    {
        // The sheet must be in the schema, since excelHeader is used without a null check.
        ExcelHeader excelHeader = excelDefn.sheetHederMap.get( sheetName );
        Map<ExcelColId, ExcelCol> columnMap = excelHeader.getColumnMap();
        if ( columnMap != null && !columnMap.isEmpty() )
        {
            // Collects the indexes of columns flagged read-only and hands the whole set to the
            // sheet in one call.
            Set<Integer> lockedColIndexSet = columnMap.values().stream()
                                                      .filter( excelCol -> excelCol.isReadOnly )
                                                      .map( excelCol -> excelCol.colIndex )
                                                      .collect( Collectors.toSet() );

            excelSheet.setReadOnlyColumns( lockedColIndexSet );
        }
    }

    private void hideColumns( ExcelSheetName sheetName, ExcelSheet excelSheet )
    {
        ExcelHeader excelHeader = excelDefn.sheetHederMap.get( sheetName );
        Map<ExcelColId, ExcelCol> columnMap = excelHeader.getColumnMap();
        if ( columnMap != null && !columnMap.isEmpty() )
        {
            // Same pattern as the read-only columns, using each column's hidden flag.
            Set<Integer> hideColIndexSet = columnMap.values().stream()
                                                    .filter( excelCol -> excelCol.isHidden )
                                                    .map( excelCol -> excelCol.colIndex )
                                                    .collect( Collectors.toSet() );

            excelSheet.setHiddenColumns( hideColIndexSet );
        }
    }

    private void setBorders( ExcelSheetName sheetName, ExcelSheet excelSheet )
    {
        ExcelHeader excelHeader = excelDefn.sheetHederMap.get( sheetName );
        // Parent groups are bordered on row 0 and column groups on row 1; each border covers that
        // single row over the group's column span.
        setBorder( excelSheet, excelHeader.getColumnParentGroupMap(), 0 );
        setBorder( excelSheet, excelHeader.getColumnGroupMap(), 1 );
    }

    private void setBorder( ExcelSheet excelSheet, Map<ExcelColId, ExcelColGroup> columnGroupMap, int firstRow )
    {
        if ( columnGroupMap != null && !columnGroupMap.isEmpty() )
        {
            for ( ExcelColGroup excelColGroup : columnGroupMap.values() )
            {
                ExcelCellStyle cellStyle = excelColGroup.cellStyle;
                // Groups without a style, or whose style sets no border, get no region border.
                if ( cellStyle != null && cellStyle.isBorderSet() )
                {
                    // E.g. a column group over columns 2..5 with a bottom border gets a region on
                    // row 1 from column 2 to column 5, using the four border values of its style.
                    excelSheet.setRegionBorder( new ExcelBorderRegion( firstRow,
                                                                       excelColGroup.colStartIndex,
                                                                       excelColGroup.colEndIndex,
                                                                       cellStyle.getBorderLeft(),
                                                                       cellStyle.getBorderRight(),
                                                                       cellStyle.getBorderTop(),
                                                                       cellStyle.getBorderBottom() ) );
                }
            }
        }
    }

    private void createHeaders( ExcelSheet excelSheet, ExcelSheetName sheetName )
    {
        ExcelHeader excelHeader = excelDefn.sheetHederMap.get( sheetName );

        // Each helper appends its row at lastRowNum + 1, so the call order fixes the layout:
        // parent-group row (only if defined), column-group row (only if defined), then the
        // column-title row.
        createHeaderGroup( excelSheet, excelHeader.getColumnParentGroupMap() );

        createHeaderGroup( excelSheet, excelHeader.getColumnGroupMap() );

        createHeader( excelSheet, excelHeader.getColumnMap() );

        // Vertical merges come last because they span the group row and the title row that the
        // calls above just created.
        addVerticalMergeRegions( excelSheet, excelHeader );
    }

    private void addVerticalMergeRegions( ExcelSheet excelSheet, ExcelHeader excelHeader )
    {
        // The highest column index sets the array size, so gaps between column indexes still get a
        // slot.
        Optional<Integer> totalColCountOptional = excelHeader.getColumnMap().values().stream()
                                                             .max( Comparator.comparing( excelCol -> excelCol.colIndex ) )
                                                             .map( excelCol -> excelCol.colIndex );

        if ( totalColCountOptional.isPresent() )
        {
            // true means the column is merged vertically; every column starts as true.
            boolean[] verticalMergeColIndexArray = new boolean[totalColCountOptional.get() + 1];
            Arrays.fill( verticalMergeColIndexArray, true );

            for ( ExcelColGroup excelColGroup : excelHeader.getColumnGroupMap().values() )
            {
                // Only groups wider than one column clear their columns, keeping separate group
                // and title cells; a single-column group keeps its column merged with the title
                // row below.
                if ( excelColGroup.colEndIndex > excelColGroup.colStartIndex )
                {
                    for ( int index = excelColGroup.colStartIndex; index <= excelColGroup.colEndIndex; index++ )
                    {
                        verticalMergeColIndexArray[index] = false;
                    }
                }
            }

            // The group row is row 0 without parent groups, else row 1, and the merge spans it and
            // the next row. E.g. columns 0..4 with one group over 1..3 and parent groups present
            // merge rows 1..2 in columns 0 and 4 only.
            int firstRowIndex = excelHeader.getColumnParentGroupMap() == null || excelHeader.getColumnParentGroupMap().isEmpty() ? 0 : 1;
            int lastRowIndex = firstRowIndex + 1;

            for ( int colIndex = 0; colIndex < verticalMergeColIndexArray.length; colIndex++ )
            {
                if ( verticalMergeColIndexArray[colIndex] )
                {
                    excelSheet.addMergedRegion( new ExcelCellRangeAddress( firstRowIndex, lastRowIndex, colIndex, colIndex ) );
                }
            }
        }
    }

    private void createHeaderGroup( ExcelSheet excelSheet, Map<ExcelColId, ExcelColGroup> colIndexMap )
    {
        if ( colIndexMap != null && !colIndexMap.isEmpty() )
        {
            // All groups of this map share one new row below the current last row; a null or empty
            // map adds no row.
            ExcelRow orGetRow = excelSheet.ensureRow( excelSheet.getLastRowNum() + 1 );
            for ( Map.Entry<ExcelColId, ExcelColGroup> entry : colIndexMap.entrySet() )
            {
                ExcelColGroup excelColGroup = entry.getValue();
                int colStartIndex = excelColGroup.colStartIndex;
                ExcelCell orGetCell = orGetRow
                    .ensureCell( colStartIndex );

                // TODO: title cell can be directly set to header style
                ExcelCellValueThemed excelCellValue = new ExcelCellValueThemed()
                    .setValue( excelColGroup.colName )
                    .setValueType( ExcelCellValueType.text );
                // The text value is set before the style; borders are left out here and added per
                // region by setBorders.
                orGetCell
                    .setValue( excelCellValue )
                    .setStyleWithoutBorders( excelColGroup.cellStyle );

                int rowNum = orGetRow.getRow().getRowNum();
                int colEndIndex = excelColGroup.colEndIndex;

                // A group spanning several columns is merged across its row, so the title placed
                // at colStartIndex covers the whole span.
                if ( colEndIndex > colStartIndex )
                {
                    excelSheet.addMergedRegion( new ExcelCellRangeAddress( rowNum, rowNum, colStartIndex, colEndIndex ) );
                }
            }
        }
    }

    private void createHeader( ExcelSheet excelSheet, Map<ExcelColId, ExcelCol> colIndexMap )
    {
        // Column titles go on a new row below any group rows; colIndexMap is iterated without a
        // null check, so it must be non-null.
        ExcelRow orGetRow = excelSheet.ensureRow( excelSheet.getLastRowNum() + 1 );
        for ( Map.Entry<ExcelColId, ExcelCol> entry : colIndexMap.entrySet() )
        {
            ExcelCol excelCol = entry.getValue();
            ExcelCell orGetCell = orGetRow
                .ensureCell( excelCol.colIndex );

            // TODO: title cell can be directly set to header style
            ExcelCellValueThemed excelCellValue = new ExcelCellValueThemed()
                .setValue( excelCol.colName )
                .setValueType( ExcelCellValueType.text );
            // Each title is a text value styled with the column's header style, without borders.
            orGetCell
                .setValue( excelCellValue )
                .setStyleWithoutBorders( excelCol.headerCellStyle );
        }
    }
}
