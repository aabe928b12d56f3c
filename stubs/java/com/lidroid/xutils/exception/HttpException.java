/*
 * Stand-in for xUtils 2's HttpException: the error handed to RequestCallBack.onFailure when a
 * request fails (an IO error or a non-2xx status).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }
}
