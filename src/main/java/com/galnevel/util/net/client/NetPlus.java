/*
 * Builds the client's network names and addresses: header, parameter and cookie names, the RPC and
 * websocket addresses of the configured app server, the media path and a device description. The
 * address methods read the app server from Cfg.cfg on every call, so a changed config shows up in
 * the next address built.
 */
package com.galnevel.util.net.client;

import com.galnevel.api.meta.base.Types.ArtifactId;
import com.galnevel.api.meta.base.Types.EntId;
import com.galnevel.api.meta.base.Types.MediaId;
import com.galnevel.api.meta.base.Types.ServiceName;
import com.galnevel.util.cfg.Cfg;
import com.galnevel.util.net.base.HttpUrl;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class NetPlus {

	public static final String APP_COMPANY = "Example Corp";

	public static final String APP_NAME = "app.example";

	/**
	 * RpcCall matches response cookie names against this value with an exact equals, so the server
	 * must send the lower-cased app name.
	 */
	public static final String APP_AUTH_COOKIE = APP_NAME.toLowerCase(); // auth cookie name

	public static final String APP_TOKEN_ISSUER = APP_NAME + " Almighty 1.0";

	public static final String HEADER_REQUEST_ID = "X-Request-Id";
	public static final String HEADER_AUTHORIZATION = "Authorization";
	public static final String HEADER_REFRESH_TOKEN = "X-Auth-Token";

	public static final String PARAM_REQUEST_ID = "requestId";
	public static final String PARAM_BEARER_TOKEN = "bearer";

	public static String getMediaUri(EntId entId, MediaId mediaId) {
		// For entity E and media M this gives "/E/doc/M", using each id's toString and the doc
		// service's enum name.
		return "/" + entId + "/" + ServiceName.doc.name() + "/" + mediaId;
	}

	@NotNull
	public static HttpUrl getRpcUrl(ArtifactId artifactId, ServiceName serviceName, String apiName) {
		var appServer = Cfg.cfg.getAppServer();
		return HttpUrl.create(
				appServer.getSsl(),
				appServer.getHost(),
				appServer.getPort(),
				artifactId.getId(),
				serviceName,
				apiName);
	}

	public static String getWsocUrl() {
		var appServer = Cfg.cfg.getAppServer();
		return String.format(
				"%s://%s:%s/wsoc",
				appServer.getSsl() ? "wss" : "ws",
				appServer.getHost(),
				appServer.getPort());
	}

	@NotNull
	public static String getDeviceName() {
		StringBuilder buff = new StringBuilder();
		String sep = ", ";
		// A property that is not set is appended as "null", so the result always has four
		// comma-separated parts.
		Map<?, ?> props = System.getProperties();
		buff.append(props.get("os.name"));
		buff.append(sep).append(props.get("user.timezone"));
		buff.append(sep).append(props.get("user.country"));
		buff.append(sep).append(props.get("user.name"));
		return buff.toString();
	}
}
