// Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo: the body a request answered.
package com.lidroid.xutils.http;

/**
 * Only the body is kept here; xUtils 2's ResponseInfo also carries the status code and headers.
 */
public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
