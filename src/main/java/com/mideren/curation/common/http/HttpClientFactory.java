package com.mideren.curation.common.http;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Each call builds a new client, which the caller must close when done.
 */
public class HttpClientFactory {

    /**
     * The client follows the JVM's system properties, so proxies and the trust store set there
     * apply to it.
     */
    public CloseableHttpClient createClient() {
        return HttpClients.createSystem();
    }

}
