/*
 * Unchecked exception that carries only a message, for invalid Excel sheet data.
 */
package com.galnevel.extn.dataexchange.excel.exceptions;

public class InvalidExcelSheetDataException extends RuntimeException {
    public InvalidExcelSheetDataException(String message) {
        super(message);
    }
}
