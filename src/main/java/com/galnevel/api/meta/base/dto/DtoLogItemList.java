package com.galnevel.api.meta.base.dto;

/**
 * Items appended to a log.
 */
public class DtoLogItemList {
}
