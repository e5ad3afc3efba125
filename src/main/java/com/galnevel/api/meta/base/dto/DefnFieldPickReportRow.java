package com.galnevel.api.meta.base.dto;

/**
 * Definition of a pickReportRow component, read from the server's form JSON.
 */
public class DefnFieldPickReportRow extends DefnFieldEditable {
}
