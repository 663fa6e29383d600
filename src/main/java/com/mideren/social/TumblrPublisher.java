package com.mideren.social;

import com.mideren.social.common.SocialPublishingException;

import java.util.function.Consumer;

/**
 * Not implemented yet; publishing does nothing.
 */
public class TumblrPublisher {

    public void publish(Consumer<String> statusConsumer,
                        String consumerKey,
                        String consumerSecret,
                        String token,
                        String tokenSecret,
                        String blogName,
                        String content) throws SocialPublishingException {

    }

}
