package com.ls2021.jiejing3d.util.network.http;

/**
 * A failed HTTP exchange: a non-2xx status (its code) or an I/O failure (code 0).
 */
public class HttpException extends Exception {
    private int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * code stays 0 with this constructor, meaning no HTTP status was received.
     */
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getCode() {
        return code;
    }
}
