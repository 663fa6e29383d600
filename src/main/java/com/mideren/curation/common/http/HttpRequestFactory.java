/*
 * Builds GET requests with fixed timeouts and a fixed redirect policy.
 */
package com.mideren.curation.common.http;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;

public class HttpRequestFactory {

    public static HttpGet createGetRequest(final String url) {
        HttpGet request = new HttpGet(url);
        // All timeouts are 60,000 ms, and redirects are followed at most once with circular ones
        // refused. Connections are checked for staleness before reuse.
        RequestConfig config = RequestConfig.custom()
                .setCircularRedirectsAllowed(false)
                .setConnectionRequestTimeout(60000)
                .setConnectTimeout(60000)
                .setMaxRedirects(1)
                .setRedirectsEnabled(true)
                .setSocketTimeout(60000)
                .setStaleConnectionCheckEnabled(true)
                .build();
        request.setConfig(config);
        return request;
    }

}
