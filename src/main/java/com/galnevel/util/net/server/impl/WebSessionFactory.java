/*
 * Holds three session factories, one each for RPC, file and webhook sessions, in package-private
 * final fields that code in this package reads.
 */
package com.galnevel.util.net.server.impl;

import com.galnevel.util.net.server.file.IWebFileSessionFactory;
import com.galnevel.util.net.server.pluginwebhook.IWebHookSessionFactory;
import com.galnevel.util.net.server.rpc.IWebRpcSessionFactory;

public class WebSessionFactory {
    final IWebFileSessionFactory fileSessionFactory;
    final IWebRpcSessionFactory rpcSessionFactory;
    final IWebHookSessionFactory hookSessionFactory;

    /**
     * Arguments come in rpc, file, hook order, which differs from the field order.
     */
    public WebSessionFactory(IWebRpcSessionFactory rpcSessionFactory, IWebFileSessionFactory fileSessionFactory,
            IWebHookSessionFactory hookSessionFactory) {
        this.rpcSessionFactory = rpcSessionFactory;
        this.fileSessionFactory = fileSessionFactory;
        this.hookSessionFactory = hookSessionFactory;
    }
}
