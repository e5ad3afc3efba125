/*
 * Declares no fields or methods and extends no class other than Object.
 */
package com.galnevel.api.meta.base.dto;

public class StudioPluginTrash {

}
