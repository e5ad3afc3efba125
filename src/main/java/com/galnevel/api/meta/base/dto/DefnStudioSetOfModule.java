/*
 * Declares no fields or methods beyond what DefnField provides.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioSetOfModule extends DefnField {
}
