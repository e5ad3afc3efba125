/*
 * Callback that receives the topic after the server accepts a subscription with no error.
 */
package com.galnevel.srvc.app.session;

public interface ISubscriptionHandler {

    void handle(DtoTopic dtoTopic);

}
