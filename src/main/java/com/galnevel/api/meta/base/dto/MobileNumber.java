package com.galnevel.api.meta.base.dto;

/**
 * A mobile number.
 */
public class MobileNumber {
}
