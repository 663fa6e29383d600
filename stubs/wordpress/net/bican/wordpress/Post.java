/*
 * Stand-in for the Post class of the net.bican.wordpress client (jwordpress), which needs an
 * XML-RPC library that no reachable registry serves. Only the members this program calls.
 */
package net.bican.wordpress;

public class Post {

    private String post_title;
    private String post_content;
    private String post_status;

    public void setPost_title(String post_title) {
        this.post_title = post_title;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public void setPost_status(String post_status) {
        this.post_status = post_status;
    }

    String getPost_title() {
        return post_title;
    }

    String getPost_content() {
        return post_content;
    }

    String getPost_status() {
        return post_status;
    }
}
