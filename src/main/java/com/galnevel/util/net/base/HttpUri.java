/*
 * Appends path segments and then query parameters into one StringBuilder. paramStarted flips at
 * the first parameter, after which addPath and addUri fail their assertion, so paths must come
 * first. Values are URL-encoded as UTF-8, while keys and paths are appended as given. The
 * overloads taking cond return this unchanged when cond is false, which keeps fluent chains
 * unbroken.
 */
package com.galnevel.util.net.base;

import com.galnevel.api.meta.base.SysId;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.assertj.core.api.Assertions;

/**
 * Builds a URI from paths and query parameters.
 */
public class HttpUri
{
    /**
     * Protected so HttpUrl can write the scheme, host and port prefix before any path.
     */
    protected final StringBuilder buff;
    private boolean paramStarted;

    public HttpUri() {
        this.buff = new StringBuilder();
    }

    public HttpUri addParam(String key, String value) {
        Assertions.assertThat(key).isNotNull();
        Assertions.assertThat(value).isNotNull();
        addParamSeparator();
        buff.append(key);
        buff.append("=");
        String valueEncoded = URLEncoder.encode(value, StandardCharsets.UTF_8);
        buff.append(valueEncoded);
        return this;
    }

    /**
     * Each value is encoded separately and joined with a raw comma: values "a,b" and "c" give
     * "tags=a%2Cb,c", so only the separating comma stays unencoded.
     */
    public HttpUri addParam(String key, String... values) {
        Assertions.assertThat(key).isNotNull();
        Assertions.assertThat(values).isNotNull().isNotEmpty();
        addParamSeparator();
        buff.append(key);
        buff.append("=");
        boolean comma = false;
        for (String value : values) {
            if (comma) {
                buff.append(",");
            }
            else {
                comma = true;
            }

            String valueEncode = URLEncoder.encode(value, StandardCharsets.UTF_8);
            buff.append(valueEncode);
        }
        return this;
    }

    public HttpUri addParam(String key, SysId value) {
        Assertions.assertThat(value).isNotNull();
        return addParam(key, value.getId());
    }

    /**
     * When cond is false no assertion runs, so a null value is accepted in that case.
     */
    public HttpUri addParam(boolean cond, String key, SysId value) {
        return cond ? addParam(key, value) : this;
    }

    public HttpUri addParam(String key, long value) {
        return addParam(key, String.valueOf(value));
    }

    public HttpUri addParam(boolean cond, String key, long value) {
        return cond ? addParam(key, String.valueOf(value)) : this;
    }

    public HttpUri addParam(boolean cond, String key, String value) {
        return cond ? addParam(key, value) : this;
    }

    public HttpUri addParam(boolean cond, String key, String... values) {
        return cond ? addParam(key, values) : this;
    }

    /**
     * Each segment gets a leading "/", so addPath("x").addPath("y") yields "/x/y".
     */
    public HttpUri addPath(String path) {
        Assertions.assertThat(path).isNotNull();
        Assertions.assertThat(paramStarted).as("Cannot add path after adding params").isFalse();
        buff.append("/");
        buff.append(path);
        return this;
    }

    /**
     * Unlike addPath, no "/" is added; the caller supplies the separators.
     */
    public HttpUri addUri(String uri) {
        Assertions.assertThat(uri).isNotNull();
        Assertions.assertThat(paramStarted).as("Cannot add path after adding params").isFalse();
        buff.append(uri);
        return this;
    }

    /**
     * A plain relative URI has no scheme or host, so only HttpUrl provides a URL here.
     */
    public HttpUrl asUrl() {
        throw new UnsupportedOperationException();
    }

    @Override
	public String toString() {
        return buff.toString();
    }

    /**
     * Emits "?" before the first parameter and "&" before every later one.
     */
    private void addParamSeparator() {
        if (paramStarted) {
            buff.append("&");
        }
        else {
            buff.append("?");
            paramStarted = true;
        }
    }
}
