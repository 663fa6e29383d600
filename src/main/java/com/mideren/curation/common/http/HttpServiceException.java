package com.mideren.curation.common.http;

/**
 * Checked failure of an HTTP request or of the checks made on its response.
 */
public class HttpServiceException extends Exception {

    public HttpServiceException(String message) {
        super(message);
    }

    /**
     * Keeps the lower-level failure as the cause for the stack trace.
     */
    public HttpServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
