package com.galnevel.api.meta.base.dto;

/**
 * Definition of a pick field over an enum: the enum* kinds, paymentStatus and studioSetOfBorder.
 */
public class DefnFieldPickEnum extends DefnFieldEditable {
}
