/*
 * Calls TumblrPublisher.publish with keys, a blog name and text. It checks the status messages
 * passed to the callback and the newest record kept under the tumblr-post key. A second case
 * expects a failed post to surface as SocialPublishingException.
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

class TumblrPublisherTest {

    @Test
    void publishesTheContentToTheNamedBlog() throws Exception {
        List<String> statuses = new ArrayList<>();
        new TumblrPublisher().publish(statuses::add, "key", "secret", "token", "token-secret", "teablog",
                "Published by a library call");

        assertEquals(List.of("Authenticating...", "Posting..."), statuses.subList(0, 2));
        // The third status carries the new post id, so only its form is checked; the number itself
        // depends on how many posts were recorded before.
        assertTrue(statuses.get(2).matches("Posted id: \\d+"), statuses.get(2));
        List<String> posts = ProgramTestSupport.received("tumblr-post");
        // Only the newest record is checked, since earlier runs may have left others under the
        // same key.
        assertTrue(posts.get(posts.size() - 1).contains("teablog"));
        assertTrue(posts.get(posts.size() - 1).contains("Published by a library call"));
    }

    @Test
    void failureIsWrappedInSocialPublishingException() {
        // The /v2/blog/<name>/post handler allows no slash in the blog name, and getPath decodes
        // an encoded one. So "no/such" gets a 404 that publish must turn into the exception.
        assertThrows(SocialPublishingException.class, () -> new TumblrPublisher().publish(status -> { },
                "key", "secret", "token", "token-secret", "no/such", "To a blog that is not there"));
    }
}
