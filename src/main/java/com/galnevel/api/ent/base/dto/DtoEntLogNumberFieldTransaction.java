package com.galnevel.api.ent.base.dto;

/**
 * One transaction of a log-number field.
 */
public class DtoEntLogNumberFieldTransaction {
}
