/*
 * Callback that receives the topic once the server answers an unsubscribe request.
 */
package com.galnevel.srvc.app.session;

public interface IUnsubscriptionHandler {

    void handle(DtoTopic dtoTopic);

}
