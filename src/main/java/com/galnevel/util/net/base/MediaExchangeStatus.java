package com.galnevel.util.net.base;

/**
 * Indicates the state of the exchange between the media and server.
 */
public enum MediaExchangeStatus
{

	/**
	 * Order matters only where ordinals are used.
	 */
	cancel, notFound, dropped, success, timeout, priorFileFound, priorTempFileFound, priorServerError;
}
