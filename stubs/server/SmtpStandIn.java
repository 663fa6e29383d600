/*
 * Stand-in for the SMTP server that bug reports are mailed through (poczta.o2.pl, port 587). It
 * offers AUTH PLAIN and LOGIN with any credentials and no STARTTLS, and writes each message with its
 * envelope into the received folder.
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class SmtpStandIn {

    static void start(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new Thread(() -> session(socket)).start();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }, "smtp-stand-in").start();
    }

    private static void session(Socket socket) {
        try (socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8)) {
            reply(out, "220 stand-in ESMTP ready");
            String user = "", from = "", line;
            List<String> recipients = new ArrayList<>();
            while ((line = in.readLine()) != null) {
                String[] words = line.split(" ", 2);
                String argument = words.length > 1 ? words[1].trim() : "";
                // Commands are accepted in any order: RCPT or DATA before MAIL, and DATA with no
                // recipients, get a positive reply, where an SMTP server following the standard
                // answers 503.
                switch (words[0].toUpperCase()) {
                    case "EHLO" -> reply(out, "250-stand-in greets " + argument + "\r\n250 AUTH PLAIN LOGIN");
                    case "HELO" -> reply(out, "250 stand-in greets " + argument);
                    case "AUTH" -> user = auth(argument, in, out);
                    case "MAIL" -> {
                        from = argument.replaceFirst("(?i)^FROM:\\s*", "");
                        reply(out, "250 OK");
                    }
                    case "RCPT" -> {
                        recipients.add(argument.replaceFirst("(?i)^TO:\\s*", ""));
                        reply(out, "250 OK");
                    }
                    case "DATA" -> {
                        reply(out, "354 End data with <CR><LF>.<CR><LF>");
                        StringBuilder data = new StringBuilder();
                        while ((line = in.readLine()) != null && !line.equals(".")) {
                            data.append(line.startsWith(".") ? line.substring(1) : line).append("\n");
                        }
                        int number = StandIns.store("mail", "auth user: " + user + "\nmail from: " + from
                                + "\nrcpt to: " + String.join(", ", recipients) + "\n\n" + data);
                        recipients.clear();
                        reply(out, "250 OK queued as " + number);
                    }
                    case "RSET" -> {
                        // RSET clears only the recipients and keeps the MAIL FROM sender, whereas
                        // the SMTP standard has RSET drop the whole mail transaction, sender
                        // included.
                        recipients.clear();
                        reply(out, "250 OK");
                    }
                    case "NOOP" -> reply(out, "250 OK");
                    case "QUIT" -> {
                        reply(out, "221 Bye");
                        return;
                    }
                    default -> reply(out, "502 Command not implemented");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Takes AUTH PLAIN or LOGIN, with or without the initial response, and answers the user name. */
    private static String auth(String argument, BufferedReader in, Writer out) throws IOException {
        String[] words = argument.split(" ", 2);
        String user;
        if (words[0].equalsIgnoreCase("PLAIN")) {
            String[] fields = decode(words.length > 1 ? words[1] : prompt("334 ", in, out)).split("\0", -1);
            user = fields.length > 1 ? fields[1] : "";
        } else if (words[0].equalsIgnoreCase("LOGIN")) {
            user = decode(words.length > 1 ? words[1] : prompt("334 VXNlcm5hbWU6", in, out));
            prompt("334 UGFzc3dvcmQ6", in, out);
        } else {
            reply(out, "504 Unrecognized authentication type");
            return "";
        }
        reply(out, "235 2.7.0 Authentication successful");
        return user;
    }

    private static String prompt(String challenge, BufferedReader in, Writer out) throws IOException {
        reply(out, challenge);
        return String.valueOf(in.readLine());
    }

    private static String decode(String base64) {
        return new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
    }

    private static void reply(Writer out, String text) throws IOException {
        out.write(text + "\r\n");
        out.flush();
    }
}
