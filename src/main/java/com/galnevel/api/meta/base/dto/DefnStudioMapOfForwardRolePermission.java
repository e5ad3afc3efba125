/*
 * Adds nothing to DefnField; it exists only as a distinct subtype.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioMapOfForwardRolePermission extends DefnField {
}
