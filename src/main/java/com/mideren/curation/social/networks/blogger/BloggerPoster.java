/*
 * Publishes a post to Blogger using the access token and blog id stored in an account's
 * credentials. It reports a progress message through the callback before each stage. Only the
 * title and HTML content are copied from the curation post. IOExceptions from the request
 * propagate to the caller.
 */
package com.mideren.curation.social.networks.blogger;

import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.blogger.Blogger;
import com.mideren.curation.contentbuilder.model.Post;
import com.mideren.curation.settings.model.Account;

import java.io.IOException;
import java.util.function.Consumer;

public class BloggerPoster {

    public static void post(Post curationPost, Account account, Consumer<String> statusUpdater) throws IOException {
        HttpTransport httpTransport = new NetHttpTransport();
        JsonFactory jsonFactory = new JacksonFactory();

        statusUpdater.accept("Loading credentials");
        String accessToken = account.getCredentials().get("accessToken");
        String blogId = account.getCredentials().get("blogId");

        statusUpdater.accept("Creating Google credentials");
        // The credential holds only the access token, with no client id, secret or refresh token.
        GoogleCredential credential = new GoogleCredential();
        credential.setAccessToken(accessToken);

        Blogger blogger = new Blogger(httpTransport, jsonFactory, credential);
        statusUpdater.accept("Posting...");
        // The fully qualified name keeps Blogger's Post apart from the curation Post imported
        // above.
        com.google.api.services.blogger.model.Post post = new com.google.api.services.blogger.model.Post();
        post.setTitle(curationPost.getTitle());
        post.setContent(curationPost.getHtmlContent());
        Blogger.Posts.Insert ins = blogger.posts().insert(blogId, post);
        // Sends the insert request to the stored blog, and the returned post is discarded.
        ins.execute();
    }

}
