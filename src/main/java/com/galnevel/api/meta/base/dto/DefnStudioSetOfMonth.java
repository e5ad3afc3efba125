/*
 * Adds no members; it is an empty subtype of DefnField.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioSetOfMonth extends DefnField {
}
