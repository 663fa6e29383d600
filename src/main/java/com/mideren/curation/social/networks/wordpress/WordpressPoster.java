/*
 * Publishes a curation post to a WordPress blog over XML-RPC with the net.bican.wordpress client.
 * It reads the endpoint and login from the account's credentials map and reports progress through
 * the status callback.
 */
package com.mideren.curation.social.networks.wordpress;

import com.mideren.curation.contentbuilder.model.Post;
import com.mideren.curation.settings.model.Account;

import java.io.IOException;
import java.util.function.Consumer;

import net.bican.wordpress.Wordpress;

public class WordpressPoster {

    public static void post(Post curationPost, Account account, Consumer<String> statusUpdater) throws IOException {
        statusUpdater.accept("Loading credentials");
        String rpcUrl = account.getCredentials().get("rpcUrl");
        String username = account.getCredentials().get("username");
        String password = account.getCredentials().get("password");
        statusUpdater.accept("Posting...");
        Wordpress wp = new Wordpress(username, password, rpcUrl);
        net.bican.wordpress.Post wordpressPost = new net.bican.wordpress.Post();
        wordpressPost.setPost_title(curationPost.getTitle());
        wordpressPost.setPost_content(curationPost.getHtmlContent());
        // The post goes live at once rather than being saved as a draft.
        wordpressPost.setPost_status("publish");
        try {
            wp.newPost(wordpressPost);
        } catch (Exception ex) {
            // Any client failure is rewrapped as an IOException with the original as its cause, so
            // callers handle one checked type.
            throw new IOException("Error posting to wordpress: "+ex.getMessage(), ex);
        }
    }

}
