/*
 * Calls WordpressPublisher.publish with an XML-RPC address, user, password, title and HTML body.
 * It checks the status messages, the newest record under wordpress-post and the numeric id in the
 * third status. The second case points at an address with no XML-RPC handler and expects
 * SocialPublishingException.
 */
package com.mideren.social;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mideren.curation.ProgramTestSupport;
import com.mideren.social.common.SocialPublishingException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class WordpressPublisherTest {

    @Test
    void publishesOverXmlRpcAndReportsTheNewId() throws Exception {
        List<String> statuses = new ArrayList<>();
        new WordpressPublisher().publish(statuses::add, "http://localhost/wordpress/xmlrpc.php", "writer", "secret",
                "Library post", "<p>Published by a library call</p>");

        assertEquals(List.of("Authenticating...", "Posting..."), statuses.subList(0, 2));
        List<String> posts = ProgramTestSupport.received("wordpress-post");
        // The third status has the form "Posted id: <n>"; dropping the prefix leaves the id, which
        // the last assertion requires to be all digits.
        String id = statuses.get(2).replace("Posted id: ", "");
        assertTrue(posts.get(posts.size() - 1).contains("Library post"));
        // The record lists the user name passed to publish, which shows the user went out as the
        // second wp.newPost parameter.
        assertTrue(posts.get(posts.size() - 1).contains("user: writer"));
        assertTrue(id.matches("\\d+"), statuses.get(2));
    }

    @Test
    void failureIsWrappedInSocialPublishingException() {
        // No handler is registered under /no-wordpress/, so this call cannot reach wp.newPost and
        // publish must fail.
        assertThrows(SocialPublishingException.class, () -> new WordpressPublisher().publish(status -> { },
                "http://localhost/no-wordpress/xmlrpc.php", "writer", "secret", "Lost post", "<p>Nowhere</p>"));
    }
}
