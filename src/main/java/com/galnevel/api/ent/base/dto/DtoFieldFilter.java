package com.galnevel.api.ent.base.dto;

/**
 * A filter offered on a ref field's data.
 */
public class DtoFieldFilter {
}
