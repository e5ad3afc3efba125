/*
 * Has an empty body and only subtypes DefnField.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioSetOfLayoutGridId extends DefnField {


    
}
