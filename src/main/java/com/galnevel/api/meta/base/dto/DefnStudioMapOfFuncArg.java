/*
 * Declares no fields or methods beyond those inherited from DefnField.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioMapOfFuncArg extends DefnField {
}
