/*
 * Adds no members to DefnField, so only its class distinguishes it.
 */
package com.galnevel.api.meta.base.dto;

public class DefnStudioBuildAllModules extends DefnField
{
}
