package com.mideren.social;

import com.mideren.social.common.SocialPublishingException;
import com.tumblr.jumblr.JumblrClient;
import com.tumblr.jumblr.types.QuotePost;

import java.util.function.Consumer;

/**
 * Publishes the content as a quote post to the named blog through Jumblr.
 */
public class TumblrPublisher {

    /**
     * Progress is reported through statusConsumer in order: authenticating, posting, then the new
     * post id.
     */
    public void publish(Consumer<String> statusConsumer,
                        String consumerKey,
                        String consumerSecret,
                        String token,
                        String tokenSecret,
                        String blogName,
                        String content) throws SocialPublishingException {
        try {
            statusConsumer.accept("Authenticating...");
            JumblrClient client = new JumblrClient(consumerKey, consumerSecret);
            client.setToken(token, tokenSecret);

            QuotePost quotePost = client.newPost(blogName, QuotePost.class);
            quotePost.setText(content);

            statusConsumer.accept("Posting...");
            quotePost.save();
            statusConsumer.accept("Posted id: " + quotePost.getId());
        } catch (Exception ex) {
            throw new SocialPublishingException(ex);
        }
    }

}
