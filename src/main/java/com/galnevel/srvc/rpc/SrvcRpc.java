/*
 * Owns the local self server. start asks the auth service for a bearer token and, in the callback,
 * creates and starts the web server if none exists yet, serving RPC, static files and webhooks. A
 * network error reschedules start after three seconds, other errors are printed, and a null result
 * logs the sign-in URL. The booting flag, set from outside, makes RpcSession refuse calls.
 * shutdown stops the server and exits the process.
 */
package com.galnevel.srvc.rpc;

import com.galnevel.api.nucleus.base.Types;
import com.galnevel.api.nucleus.base.dto.EnvError;
import com.galnevel.srvc.ISrvc;
import com.galnevel.srvc.Srvc;
import com.galnevel.util.cfg.Cfg;
import com.galnevel.util.cfg.CfgSelfServer;
import com.galnevel.util.gson.GsonPlus;
import com.galnevel.util.net.server.WebServer;
import com.galnevel.util.net.server.WebServerSpec;
import com.galnevel.util.net.server.file.FileSession;
import com.galnevel.util.net.server.impl.WebSessionFactory;
import com.galnevel.util.net.server.pluginwebhook.WebhookSession;
import com.galnevel.util.plus.ThreadPlus;

import java.util.concurrent.TimeUnit;

public class SrvcRpc extends ISrvc {

  private WebServer webServer;

  /**
   * Volatile because setBooting writes it and request threads read it without a lock.
   */
  private volatile boolean booting;

  public SrvcRpc() {}

  public void setBooting(boolean booting) {
    this.booting = booting;
  }

  public void start() {
    Srvc.app.auth.rpcGrantBearerToken(
        it -> {
          // Uses the same lock as shutdown, so the server is never being created while it is
          // stopped.
          synchronized (SrvcRpc.this) {
            // The server is built whatever the grant result, as long as none exists yet.
            if (webServer == null) {
              CfgSelfServer selfServer = Cfg.cfg.getSelfServer();
              WebSessionFactory factory =
                  new WebSessionFactory(RpcSession::new, () -> new FileSession(
                      selfServer.getWebDriveDir(),
                      selfServer.getIndexFile()
                  ), WebhookSession::new);
              webServer = new WebServer(new WebServerSpec(selfServer.getPorts()), factory);
              webServer.start();
            }
            if (it == null) {
              LOG.info(
                  "Sign in by going to, http://localhost:%s/index.html".formatted(
                      webServer.getPort()));
            } else if (it.error != null) {
              EnvError error = it.error;
              if (error.errorCode == Types.EnumEnvErrorCode.networkError) {
                // Auto retry until network recovered
                ThreadPlus.schedule(SrvcRpc.this::start, 3, TimeUnit.SECONDS);
              }
              else {
                System.out.println(GsonPlus.toJsonPretty(it));
              }
            }
          }
        });
  }

  public synchronized void shutdown() {
    LOG.info("## shutdown");
    if (webServer != null) {
      webServer.stop();
      webServer = null;
    }
    // Exits the whole JVM, so shutdown never returns to its caller.
    System.exit(0);
  }

  /**
   * Needs start to have created the server first; until then webServer is null.
   */
  public int getPort() {
    return webServer.getPort();
  }

  public boolean isBooting() {
    return booting;
  }
}
