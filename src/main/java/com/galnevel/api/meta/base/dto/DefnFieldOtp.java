package com.galnevel.api.meta.base.dto;

/**
 * Definition of an otp component, read from the server's form JSON.
 */
public class DefnFieldOtp extends DefnField {
}
