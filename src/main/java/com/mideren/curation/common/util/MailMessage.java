/*
 * Holds the fields of one outgoing mail, which are fixed at construction: subject, body, a single
 * recipient address and a body type. SimpleMailSender reads them through the getters.
 */
package com.mideren.curation.common.util;

/**
 * One e-mail to a single recipient; the type tells how the body is sent.
 */
public class MailMessage {

    /**
     * HTML is the only type, and the sender sets a body only for it.
     */
    public enum Type {
        HTML
    }

    private final String subject;
    private final String body;
    private final String recipient;
    private final Type type;

    public MailMessage(String subject, String body, String recipient, Type type) {
        this.subject = subject;
        this.body = body;
        this.recipient = recipient;
        this.type = type;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getRecipient() {
        return recipient;
    }

    public Type getType() {
        return type;
    }
}
