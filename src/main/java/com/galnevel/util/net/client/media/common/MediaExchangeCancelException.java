/*
 * Messageless checked exception used to abort a download loop on cancellation.
 */
package com.galnevel.util.net.client.media.common;

public class MediaExchangeCancelException extends Exception {
}
