// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException: a failed request (the HTTP
// status code, when there was one, is not read by the callers).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    /**
     * The code is dropped here, unlike xUtils 2, which keeps it for getExceptionCode.
     */
    public HttpException(int exceptionCode, String message) {
        super(message);
    }
}
