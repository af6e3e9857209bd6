/*
 * Carries an HTTP status code as an IOException, so callers can check the code.
 */
package com.belmenia.sdk;

import java.io.IOException;

class HttpException extends IOException {
    private int statusCode;

    public HttpException(int statusCode, String status) {
        super(status);

        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
