/*
 * Sends Apache HttpClient requests and turns each response into an HttpRequestResult holding the
 * status code, the reason phrase and the body decoded as UTF-8. The client is supplied and owned
 * by the caller and is never closed here. getNonEmptyPage builds a GET through HttpRequestFactory,
 * runs it through execute, and then rejects any status other than 200, an empty body, or content
 * the validator refuses. Failures reach callers as HttpServiceException.
 */
package com.mideren.curation.common.http;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.function.Function;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;

public class HttpRequestExecutor {

    private final HttpRequestFactory httpRequestFactory;

    public HttpRequestExecutor(HttpRequestFactory httpRequestFactory) {
        this.httpRequestFactory = httpRequestFactory;
    }

    public HttpRequestResult execute(final CloseableHttpClient httpClient, final HttpUriRequest request) throws HttpServiceException {
        try {
            // Try-with-resources closes the response, releasing its connection even when reading
            // the body throws.
            try (CloseableHttpResponse response = httpClient.execute(request)) {
                HttpEntity entity = response.getEntity();
                // A response without an entity yields an empty string, so content is never null.
                String content = "";
                if (entity != null) {
                    try (InputStream inputStream = entity.getContent()) {
                        // Reading stops once more than 5,120,000 characters have been read or
                        // 60,000 ms have passed, and the cut body is returned without any marker.
                        content = StreamHelper.truncatedReadToString(inputStream, StandardCharsets.UTF_8, 5120000, 60000);
                    }
                }
                return new HttpRequestResult(response.getStatusLine().getStatusCode(), response.getStatusLine().getReasonPhrase(),
                        content);
            }
        } catch (Exception ex) {
            // Any exception is wrapped with its simple class name and message, for example "Http
            // client error: SocketTimeoutException (Read timed out)".
            throw new HttpServiceException("Http client error: " + ex.getClass().getSimpleName() + " (" + ex.getMessage() + ")", ex);
        }
    }

    public HttpRequestResult getContentByGet(CloseableHttpClient httpClient, String url) throws HttpServiceException {
        // This check runs before execute, so a null URL raises NullPointerException rather than
        // HttpServiceException.
        Objects.requireNonNull(url, "URL cannot be null");
        return execute(httpClient, HttpRequestFactory.createGetRequest(url));
    }

    public HttpRequestResult getNonEmptyPage(CloseableHttpClient httpClient, String url,
                                             Function<String, Boolean> contentValidator) throws HttpServiceException {
        HttpRequestResult result = getContentByGet(httpClient, url);
        // Only 200 passes: a 404 gives "Response code not 200 (code: 404 Not Found)", with the
        // phrase taken from the server.
        if (result.getStatusCode() != 200) {
            throw new HttpServiceException("Response code not 200 (code: " + result.getStatusCode() + " " + result.getStatusString() + ")");
        }
        if (result.getContent().length() < 1) {
            throw new HttpServiceException("Response content empty (length: " + result.getContent().length() + ")");
        }
        // A null validator skips the check.
        if (contentValidator != null && !contentValidator.apply(result.getContent())) {
            throw new HttpServiceException("Content validation failed");
        }
        return result;
    }

}
