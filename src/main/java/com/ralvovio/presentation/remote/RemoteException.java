/*
 * IOException for remote failures with a status code and error text; getMessage passes that text
 * to ListUtils.firstNonEmpty ahead of the base message.
 */
package com.ralvovio.presentation.remote;

import com.ralvovio.demo.ListUtils;

import java.io.IOException;

public class RemoteException extends IOException {
    /**
     * The no-argument constructor leaves statusCode at 0 and errorMessage null.
     */
    private int statusCode;
    private String errorMessage;

    @Override
    public String getMessage() {
        return ListUtils.firstNonEmpty(errorMessage, super.getMessage());
    }

    public RemoteException() {
        super();
    }

    public RemoteException(int statusCode, String errorMessage) {
        super();
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }
}
