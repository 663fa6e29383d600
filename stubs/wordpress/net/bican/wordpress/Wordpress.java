/*
 * Stand-in for the Wordpress class of the net.bican.wordpress client (jwordpress), which needs an
 * XML-RPC library that no reachable registry serves. It calls wp.newPost for real through the
 * Apache XML-RPC client. Only the members this program calls.
 */
package net.bican.wordpress;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

public class Wordpress {

    private final String username;
    private final String password;
    private final XmlRpcClient client = new XmlRpcClient();

    public Wordpress(String username, String password, String xmlRpcUrl) throws MalformedURLException {
        this.username = username;
        this.password = password;
        XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        config.setServerURL(new URL(xmlRpcUrl));
        client.setConfig(config);
    }

    /**
     * Creates the post on blog 0 and answers the id that WordPress gives it.
     */
    public Integer newPost(Post post) throws XmlRpcException {
        Map<String, Object> content = new HashMap<>();
        content.put("post_title", post.getPost_title());
        content.put("post_content", post.getPost_content());
        content.put("post_status", post.getPost_status());
        Object id = client.execute("wp.newPost", new Object[]{0, username, password, content});
        return Integer.valueOf(id.toString());
    }
}
