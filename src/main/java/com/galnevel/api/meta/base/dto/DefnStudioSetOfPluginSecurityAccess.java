/*
 * Subtypes DefnField without declaring any fields or methods.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioSetOfPluginSecurityAccess extends DefnField {
}
