/*
 * Checked exception the publishers throw, usually wrapping whatever the underlying client raised
 * as its cause.
 */
package com.mideren.social.common;

public class SocialPublishingException extends Exception {

    public SocialPublishingException(Throwable cause) {
        super(cause);
    }

    public SocialPublishingException(String message) {
        super(message);
    }

    public SocialPublishingException(String message, Throwable cause) {
        super(message, cause);
    }
}
