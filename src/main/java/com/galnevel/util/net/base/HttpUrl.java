package com.galnevel.util.net.base;

import com.galnevel.api.meta.base.Types;

import org.assertj.core.api.Assertions;

/**
 * Builds a URL from scheme, host, port, paths and query parameters.
 */
public class HttpUrl extends HttpUri
{
    public HttpUrl(boolean ssl, String host, int port)
    {
        Assertions.assertThat(host).isNotNull();
        Assertions.assertThat(port).isGreaterThan(0);

        // The prefix is written before any addPath, which keeps the path after the port; the port
        // is always written, even 80 or 443.
        super.buff.append(ssl ? "https" : "http");
        super.buff.append("://");
        super.buff.append(host);
        super.buff.append(":");
        super.buff.append(port);
    }

    public HttpUrl(String host, int port)
    {
        this(false, host, port);
    }

    private HttpUrl(String url)
    {
        super.buff.append(url);
    }

    @Override
    public HttpUrl asUrl()
    {
        return this;
    }

    public static HttpUrl create(boolean ssl, String host, int port, String pathEntId,
            Types.ServiceName serviceName, String apiName)
    {
        HttpUrl url = new HttpUrl(ssl, host, port);
        url.addPath(pathEntId);
        url.addPath(Types.ServiceName.rpc.name());
        url.addPath(com.galnevel.api.nucleus.base.Types.EnumApiVer.v1.name());
        url.addPath(serviceName.name());
        url.addPath(apiName);
        return url;
    }
}
