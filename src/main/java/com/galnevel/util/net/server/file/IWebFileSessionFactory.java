/*
 * Declares the single method through which WebFileSession objects are obtained.
 */
package com.galnevel.util.net.server.file;

public interface IWebFileSessionFactory {

    WebFileSession createSession();

}
