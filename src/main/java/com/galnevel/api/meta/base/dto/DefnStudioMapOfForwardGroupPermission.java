/*
 * Declares no members of its own and only subtypes DefnField.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioMapOfForwardGroupPermission extends DefnField {
}
