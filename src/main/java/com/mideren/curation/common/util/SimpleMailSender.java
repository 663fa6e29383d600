/*
 * Sends one MailMessage through a JavaMail session that is built again on each call from the
 * stored SMTP settings. The constructor only keeps host, port, login and sender address. send puts
 * these into session properties, answers the server's login request with the stored username and
 * password, fills a MIME message and hands it to Transport. A MessagingException from any of these
 * steps is rethrown inside a RuntimeException that keeps it as the cause.
 */
package com.mideren.curation.common.util;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends mail through one SMTP server with login; STARTTLS is used when the server offers it.
 */
public class SimpleMailSender {

    private final String host;
    private final int port;
    private final String username;
    private final String password;
    private final String from;

    public SimpleMailSender(String host, int port, String username, String password, String from) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.from = from;
    }

    /**
     * Blocks until the server has taken the message; a failure is thrown unchecked.
     */
    public void send(MailMessage mailMessage) {
        Properties properties = new Properties();
        properties.put("mail.smtp.host", host);
        // Properties.getProperty returns null for values that are not strings, so the port is
        // converted before it is stored: 587 becomes "587".
        properties.put("mail.smtp.port", Integer.toString(port));
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.starttls.enable", "true");
        Session session = Session.getInstance(properties, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(username, password);
            }
        });
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(from));
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(mailMessage.getRecipient()));
            // The subject is encoded as UTF-8, so non-ASCII characters survive in the header.
            message.setSubject(mailMessage.getSubject(), "UTF-8");
            if (mailMessage.getType() == MailMessage.Type.HTML) {
                message.setContent(mailMessage.getBody(), "text/html; charset=UTF-8");
            }
            Transport.send(message);
        } catch (MessagingException e) {
            throw new RuntimeException("Cannot send mail: " + e.getMessage(), e);
        }
    }
}
