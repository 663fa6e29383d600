/*
 * Announces a site update to a ping server by calling weblogUpdates.extendedPing over XML-RPC and
 * returns the server's message text.
 */
package com.mideren.social.pinging;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class Pinger {

    private static final String PING_METHOD_NAME = "weblogUpdates.extendedPing";

    public String sendPing(String rpcUrl, String siteName, String siteUrl, String[] categories) throws IOException {
        XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        try {
            config.setServerURL(new URL(rpcUrl));

            XmlRpcClient client = new XmlRpcClient();
            client.setConfig(config);

            // site name, the site URL for every URL parameter, then the categories joined with '|'
            Object[] params = new Object[]{
                    siteName,
                    siteUrl,
                    siteUrl,
                    siteUrl,
                    Arrays.stream(categories).collect(Collectors.joining("|"))
            };

            Object result = client.execute(PING_METHOD_NAME, params);
            // The reply is used only if it is a map whose message entry is a string; any other
            // shape yields a fixed fallback text.
            if (result instanceof Map && ((Map)result).get("message") instanceof String) {
                return (String)((Map)result).get("message");
            } else {
                return "No message in response.";
            }
        } catch (Exception e) {
            // Every failure, including a malformed rpcUrl or an XML-RPC fault, becomes an
            // IOException whose message names the original exception class.
            throw new IOException("IO Error: " + e.getClass().getSimpleName() + ", " + e.getMessage(), e);
        }

    }

}
