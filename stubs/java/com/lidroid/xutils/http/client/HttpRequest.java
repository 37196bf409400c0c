// Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest: an Apache request whose
// method is one of HttpMethod and which may carry a body.
package com.lidroid.xutils.http.client;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

import java.net.URI;

public class HttpRequest extends HttpEntityEnclosingRequestBase {
    private final HttpMethod method;

    public HttpRequest(HttpMethod method, String uri) {
        this.method = method;
        setURI(URI.create(uri));
    }

    @Override
    public String getMethod() {
        return method.name();
    }

    public enum HttpMethod {
        /**
         * Only POST here; xUtils 2's HttpMethod also has GET, PUT, DELETE and others.
         */
        POST
    }
}
