/*
 * Immutable result of one response: the status code, the reason phrase and the body, which
 * HttpRequestExecutor sets to an empty string rather than null.
 */
package com.mideren.curation.common.http;

public class HttpRequestResult {

    private final int statusCode;
    private final String statusString;
    private final String content;

    public HttpRequestResult(int statusCode, String statusString, String content) {
        this.statusCode = statusCode;
        this.statusString = statusString;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusString() {
        return statusString;
    }

    public String getContent() {
        return content;
    }
}
