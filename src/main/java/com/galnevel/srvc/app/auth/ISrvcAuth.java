/*
 * Lists the auth operations: bearer token access and granting, sign-out, the websocket client,
 * reacting to socket close and authentication, and renewing the tab id.
 */
package com.galnevel.srvc.app.auth;

import com.galnevel.api.core.user.sig.SigBearerToken;
import com.galnevel.api.nucleus.base.ISigAcceptor;
import com.galnevel.util.net.client.WsocClient;

public interface ISrvcAuth {

        String getBearerToken();

        void rpcSignOut();

        void rpcGrantBearerToken(ISigAcceptor<SigBearerToken> sigAcceptor);

        WsocClient getWsocClient();

        void rpcGrantBearerToken();

        void fireWsocClose();

        void fireWsocAuth();

        void updateTabId();

    }
