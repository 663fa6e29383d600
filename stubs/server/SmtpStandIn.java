/*
 * SMTP stand-in for the bug report's mail server.
 */
public class SmtpStandIn {
    static void start(int port) {
    }
}
