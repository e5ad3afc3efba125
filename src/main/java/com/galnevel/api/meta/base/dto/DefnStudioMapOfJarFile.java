package com.galnevel.api.meta.base.dto;

/**
 * Subtypes DefnField without adding any fields or methods of its own.
 */
public class DefnStudioMapOfJarFile extends DefnField {

}
