/*
 * Supplies WebRpcSession objects; WebSessionFactory keeps one as rpcSessionFactory.
 */
package com.galnevel.util.net.server.rpc;

public interface IWebRpcSessionFactory {
    WebRpcSession createSession();
}
