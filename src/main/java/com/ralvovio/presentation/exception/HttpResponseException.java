/*
 * IOException carrying an HTTP status code and error text; getMessage passes that text to
 * ListUtils.firstNonEmpty ahead of the base message.
 */
package com.ralvovio.presentation.exception;

import com.ralvovio.demo.ListUtils;

import java.io.IOException;

public class HttpResponseException extends IOException {
    /**
     * The no-argument constructor leaves statusCode at 0 and errorMessage null.
     */
    private int statusCode;
    private String errorMessage;

    @Override
    public String getMessage() {
        return ListUtils.firstNonEmpty(errorMessage, super.getMessage());
    }

    public HttpResponseException() {
        super();
    }

    public HttpResponseException(int statusCode, String errorMessage) {
        super();
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }
}
