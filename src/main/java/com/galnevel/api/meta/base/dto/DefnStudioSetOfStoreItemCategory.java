/*
 * Declares no fields or methods of its own over DefnField.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioSetOfStoreItemCategory extends DefnField {
}
