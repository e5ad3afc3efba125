/*
 * Converts form field values to Excel cell values on export and Excel cells back to field values
 * on import. On export, resolve drops null values, and reallyResolve rewrites the column's path
 * symbol into an expression over a bound variable and evaluates it. On import, resolveAsFieldValue
 * decodes each mapped cell of a row with decode, and with toDate for dates, keeping them by column
 * path in column-map order. reallyResolveAsFieldValue then nests those values into a JSON object
 * by their path below the field id and deserializes it into the output class of the field type.
 * Subclasses override the two reallyResolve methods for composite field types.
 */
package com.galnevel.extn.dataexchange.excel.value;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.galnevel.api.meta.base.SysId;
import com.galnevel.api.meta.base.Types;
import com.galnevel.excel.base.ExcelCellValue;
import com.galnevel.excel.base.ExcelColId;
import com.galnevel.extn.dataexchange.IFormValueResolverCtx;
import com.galnevel.extn.dataexchange.excel.exceptions.InvalidExcelSheetDataException;
import com.galnevel.extn.dataexchange.excel.schema.ExcelColumnPath;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumn;
import com.galnevel.extn.dataexchange.excel.schema.ExcelSchemaColumnMap;
import com.galnevel.extn.expression.ExprEvaluatorProvider;
import com.galnevel.extn.expression.IExprEvaluator;
import com.galnevel.util.StringTokenIterator;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.xform.EnumDefnCompTypeFieldValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.function.Function;

import javax.script.Bindings;
import javax.script.SimpleBindings;

public class ExcelColValueResolver {

    /**
     * The field value is bound under this name, and the same name replaces the field id inside the
     * column expression, so both uses must agree.
     */
    private static final String FIELD_VALUE_VAR_NAME = "value";

    /**
     * One evaluator is taken from the provider per resolver instance and reused for every export
     * call.
     */
    private final IExprEvaluator evaluator = ExprEvaluatorProvider.get();

    /**
     * The 'Z' is a literal, so the zoned time's local fields are printed unchanged with a Z suffix
     * and no offset conversion happens here; midnight in any zone prints as T00:00:00.000Z.
     */
    private static final DateTimeFormatter DATE_TIME_FORMAT_ISO_UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /**
     * Resolves the value of the given column from the field value; a null field value resolves to null.
     */
    public Object resolve(final IFormValueResolverCtx formValueCompleterCtx,
                          final Types.MetaIdField fieldId,
                          final Types.EnumDefnCompType type,
                          final ExcelColumnPath columnPath,
                          final Object fieldValue) {
        if (fieldValue == null) {
            return null;
        }

        // Subclasses reached through this method can rely on a non-null field value.
        return reallyResolve(formValueCompleterCtx, fieldId, type, columnPath, fieldValue);
    }

    /**
     * Evaluates the column path as an expression, with the field id replaced by the bound field value.
     */
    protected Object reallyResolve(final IFormValueResolverCtx formValueCompleterCtx,
                                   final Types.MetaIdField fieldId,
                                   final Types.EnumDefnCompType type,
                                   final ExcelColumnPath columnPath,
                                   final Object fieldValue) {
        final Bindings simpleBindings = new SimpleBindings();

        simpleBindings.put(FIELD_VALUE_VAR_NAME, fieldValue);

        // Plain substring replacement of every occurrence: with field id "f1", the symbol
        // "f1.city" becomes "value.city", and a bare "f1" becomes "value".
        final var expression = columnPath.getSymbol().replace(fieldId.getId(), FIELD_VALUE_VAR_NAME);
        try {
            // No positional arguments are passed, only the binding; an IllegalStateException from
            // evaluation yields an empty cell instead of failing the export.
            return evaluator.eval(expression, List.of(), simpleBindings);
        } catch (final IllegalStateException cause) {
            return null;
        }
    }

    /**
     * Builds one field value from one sheet row; spreadsheetFieldGetterFn supplies the field's
     * existing value to subclasses that need it, and null is returned when no mapped cell decodes
     * to a value.
     */
    public Object resolveAsFieldValue(final ExcelSchemaColumnMap columnMap,
                                      final Map<ExcelColId, ExcelCellValue<?>> sheetRow,
                                      final IFormValueResolverCtx formValueCompleterCtx,
                                      final Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {

        // LinkedHashMap keeps column-map order, which getFirstColValue and the JSON build below
        // depend on; a repeated column path keeps the later value.
        final Map<ExcelColumnPath, Object> excelColValueMap = new LinkedHashMap<>();
        for (final ExcelSchemaColumn excelColumn : columnMap.getColumnMap().values()) {
            fillExcelColValue(columnMap, sheetRow, excelColValueMap, excelColumn);
        }

        // Enum.valueOf requires the field type's name to match a constant of
        // EnumDefnCompTypeFieldValue, otherwise it throws IllegalArgumentException, even for rows
        // with no values.
        final Class<?> outputClass = EnumDefnCompTypeFieldValue.valueOf(columnMap.getFieldType().name()).getOutputClass();

        return excelColValueMap.isEmpty() ? null :
                reallyResolveAsFieldValue(columnMap.getFieldId(), outputClass, excelColValueMap, formValueCompleterCtx, spreadsheetFieldGetterFn);
    }

    protected Object reallyResolveAsFieldValue(final Types.MetaIdField fieldId,
                                               final Class<?> outputClass,
                                               final Map<ExcelColumnPath, Object> excelColValueMap,
                                               final IFormValueResolverCtx formValueCompleterCtx,
                                               final Function<Types.MetaIdField, Object> spreadsheetFieldGetterFn) {

        // Starts as an empty object; a column whose path is just the field id replaces it with
        // that column's whole value.
        JsonElement jsonElement = new JsonObject();
        for (final Map.Entry<ExcelColumnPath, Object> entry : excelColValueMap.entrySet()) {
            String columnPathAsStr = entry.getKey().getSymbol();
            // Example with field id "f1": "f1.user.name" becomes "user.name", while "f1" has no
            // dot and becomes "", marking a whole-value column.
            var str = columnPathAsStr.contains(".") ? columnPathAsStr.replace(fieldId.getId() + ".", "") : "";
            if(str.isEmpty()){
                jsonElement = GsonPlus.toJsonElement(entry.getValue());
                continue;
            }
            // The delimiter is a regex, so "\\." splits on a literal dot.
            StringTokenIterator tokenIterator = new StringTokenIterator(str, "\\.");
            buildFieldValueJsonFromPath((JsonObject) jsonElement, tokenIterator, entry.getValue());
        }

        try {
            // A null output class gives null, and Gson conversion failures give null too, so a
            // malformed row leaves the field empty rather than aborting the import.
            return outputClass == null ? null : GsonPlus.fromJson(outputClass, jsonElement);
        } catch (final UnsupportedOperationException | JsonSyntaxException cause) {
            return null;
        }
    }

    /**
     * Only a present cell with a non-null value that decodes to non-null is added, keyed by the
     * column's path.
     */
    private void fillExcelColValue(final ExcelSchemaColumnMap columnMap,
                                   final Map<ExcelColId, ExcelCellValue<?>> sheetRow,
                                   final Map<ExcelColumnPath, Object> excelColValueMap,
                                   final ExcelSchemaColumn excelColumn) {
        final ExcelCellValue<?> excelCellValue = sheetRow.get(excelColumn.getExcelColId());
        if (excelCellValue == null) {
            return;
        }

        final Object cellValue = excelCellValue.value;
        if (cellValue == null) {
            return;
        }

        final Object decode = decode(columnMap.getFieldType(), excelColumn, cellValue);

        if (decode == null) {
            return;
        }

        excelColValueMap.put(excelColumn.getColumnPath(), decode);
    }

    /**
     * The schema column type selects the conversion; the field type matters only for dates.
     */
    private Object decode(final Types.EnumDefnCompType fieldType, final ExcelSchemaColumn schemaColumn, final Object value) {
        if (value == null) {
            return null;
        }
        var valueString = value.toString();
        // Blank cells are treated as absent.
        if (valueString.isEmpty()) {
            return null;
        }

        switch (schemaColumn.getColumnType()) {
            // Boolean cells stay strings; the switch resolver parses them later.
            case Boolean:
            case String:
                return valueString;
            case Date:
                if (value instanceof Date) {
                    // A cell the reader already produced as a Date passes through unparsed.
                    return value;
                }
                return toDate(fieldType, schemaColumn, valueString);
            case Double:
                // Non-numeric text throws NumberFormatException to the caller.
                return Double.parseDouble(valueString);
            case Long:
                try {
                    return Long.parseLong(valueString);
                } catch (final NumberFormatException cause) {
                    // Fallback for decimal text: "12.0" fails parseLong, Double gives 12.0 and
                    // longValue 12; "12.9" also becomes 12 by truncation.
                    return Double.valueOf(value.toString()).longValue();
                }

            case GeoPoint:
                final var geoPoint = new Types.GeoPoint();
                // The raw text is stored without parsing.
                geoPoint.value = valueString;
                return geoPoint;
            case SysId:
                try {
                    // An invalid single id drops the cell, unlike the array case below, which
                    // rejects the row.
                    return SysId.create(valueString);
                } catch (AssertionError cause) {
                    return null;
                }
            case StringArray:
                // Split on commas without trimming, so "a, b" gives "a" and " b"; the result is an
                // immutable list.
                return List.of(valueString.split(","));
            case DateArray:
                // Splitting on quote-comma then stripping quotes turns "\"x\",\"y\"" into "\"x"
                // and "\"y\"", then x and y, so commas inside quoted dates survive.
                var quotedDatesStrArray = valueString.split("\",");
                return Arrays.stream(quotedDatesStrArray).map(quotedDateStr -> quotedDateStr.replace("\"", ""))
                        .map(dateStr -> toDate(fieldType, schemaColumn, dateStr)).toList();
            case SysIdArray:
                var sysIdStrArray = valueString.split(",");
                try {
                    SysId[] sysIdArray = SysId.create(sysIdStrArray);
                    return List.of(sysIdArray);
                } catch (AssertionError cause) {
                    throw new InvalidExcelSheetDataException(cause.getMessage());
                }
            default:
                // Other column types produce no value and the cell is skipped.
                return null;
        }
    }

    /**
     * Returns the first value in map iteration order, which is column-map order for maps built by
     * resolveAsFieldValue; an empty map throws.
     */
    public Object getFirstColValue(final Map<ExcelColumnPath, Object> excelColValueMap) {
        final Optional<Object> colValueOptional = excelColValueMap.values().stream().findFirst();
        if (colValueOptional.isEmpty()) {
            throw new InvalidExcelSheetDataException("Column value not found");
        }
        return colValueOptional.get();
    }


    /**
     * Parses a date string using the column's formats and time zone, choosing the date-only or
     * date-time path by field type.
     */
    private Date toDate(final Types.EnumDefnCompType fieldType, final ExcelSchemaColumn schemaColumn, final String dateStr) {
        if (fieldType == Types.EnumDefnCompType.date || fieldType == Types.EnumDefnCompType.dateRange) {
            // Date-only fields are taken as the start of the day in the column's time zone
            final var dateTimeFormatter = DateTimeFormatter.ofPattern(schemaColumn.getDateFormat());
            // A mismatch here throws the unchecked DateTimeParseException from java.time, not
            // InvalidExcelSheetDataException.
            final var localDate = LocalDate.parse(dateStr, dateTimeFormatter);
            final var zonedDateTime = localDate.atStartOfDay(ZoneId.of(schemaColumn.getTimeZoneKey()));
            // The ISO-style string is converted to a Date by GsonPlus rather than directly.
            return GsonPlus.fromJson(Date.class, new JsonPrimitive(zonedDateTime.format(DATE_TIME_FORMAT_ISO_UTC)));
        }

        // Date-time fields use the column's date-time pattern in the column time zone, the zone
        // the export writes them in.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(schemaColumn.getDateTimeFormat());
        // The zone is set before parsing so patterns without a zone field are read in the column's
        // zone; a new SimpleDateFormat per call avoids sharing its mutable state.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(schemaColumn.getTimeZoneKey()));

        try {
            return simpleDateFormat.parse(dateStr);
        } catch (final ParseException cause) {
            throw new InvalidExcelSheetDataException("Invalid date %s".formatted(dateStr));
        }
    }

    /**
     * Recursively writes value at a dotted path, creating intermediate objects; tokens "user",
     * "name" add {"user":{"name":value}} to the given object.
     */
    private void buildFieldValueJsonFromPath(final JsonObject jsonObject, final StringTokenIterator iterator, final Object value) {
        if (!iterator.hasNext()) {
            return; // No more tokens, stop recursion
        }

        // Get the current token
        String segment = iterator.next();

        if (!iterator.hasNext()) {
            // This is the last token, add the value to the JSON object
            var jsonElement = GsonPlus.toJsonElement(value);
            // A value with no JSON form is not added, so that key stays absent.
            if (jsonElement != null) {
                jsonObject.add(segment, jsonElement);
            }
        } else {
            // This is not the last token, check if the segment already exists
            JsonElement element = jsonObject.get(segment);

            // An intermediate key that holds a non-object is overwritten by a new object,
            // discarding the earlier value.
            if (element == null || !element.isJsonObject()) {
                // If the segment doesn't exist or is not a JsonObject, create a new one
                element = new JsonObject();
                jsonObject.add(segment, element);
            }

            // Recursively process the next segment
            buildFieldValueJsonFromPath(element.getAsJsonObject(), iterator, value);
        }
    }
}
