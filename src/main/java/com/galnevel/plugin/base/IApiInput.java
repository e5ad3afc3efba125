/*
 * Marker type for the input argument of IPluginApi.execute.
 */
package com.galnevel.plugin.base;

public interface IApiInput {
}
