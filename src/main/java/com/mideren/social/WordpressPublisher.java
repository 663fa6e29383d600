/*
 * Publishes a titled HTML post to a WordPress site over XML-RPC, reports progress through
 * statusMonitor and wraps any failure in SocialPublishingException.
 */
package com.mideren.social;

import com.mideren.social.common.SocialPublishingException;

import java.util.function.Consumer;

import net.bican.wordpress.Post;
import net.bican.wordpress.Wordpress;

public class WordpressPublisher {

    public void publish(Consumer<String> statusMonitor,
                        String xmlRpcUrl,
                        String username,
                        String password,
                        String title,
                        String htmlContent)
            throws SocialPublishingException {
        try {
            statusMonitor.accept("Authenticating...");
            Wordpress wp = new Wordpress(username, password, xmlRpcUrl);

            Post wordpressPost = new Post();
            wordpressPost.setPost_title(title);
            wordpressPost.setPost_content(htmlContent);
            // The publish status makes the post go live at once rather than stay a draft.
            wordpressPost.setPost_status("publish");


            statusMonitor.accept("Posting...");
            // The returned value is the id WordPress assigns to the new post.
            Integer result = wp.newPost(wordpressPost);
            statusMonitor.accept("Posted id: " + result);


        } catch (Exception ex) {
            throw new SocialPublishingException(ex);
        }
    }

}
