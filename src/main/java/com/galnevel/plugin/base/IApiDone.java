/*
 * Marker type for the results handed to acceptor success callbacks.
 */
package com.galnevel.plugin.base;

public interface IApiDone { }
