/*
 * Supplies WebhookSession objects; WebSessionFactory keeps one as hookSessionFactory.
 */
package com.galnevel.util.net.server.pluginwebhook;

public interface IWebHookSessionFactory {

    WebhookSession createSession();

}
