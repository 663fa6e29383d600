/*
 * Walks the bug report dialog three times within one test, each attempt opened with "Report a
 * bug". A blank report must warn about the e-mail address. A report with only the e-mail filled
 * must warn about the description. A complete report, sent after an SMTP username system property
 * is set, must produce a mail. The last recorded mail is then checked for subject, recipient,
 * body, reporter and auth user.
 */
package com.mideren.curation.main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mideren.curation.ProgramTestSupport;

import java.util.List;
import java.util.Map;

import javafx.scene.control.DialogPane;
import javafx.scene.control.TextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BugReporterTest extends ProgramTestSupport {

    @BeforeAll
    static void start() throws Exception {
        clearWorkingFolder();
        startProgram();
    }

    @Test
    void filledReportIsMailedAndABlankOneWarns() throws Exception {
        robot.clickOn("Report a bug");
        // With every field empty, the e-mail warning is the one shown.
        press(dialog("Describe the steps to reproduce the problem"), "Send report");
        press(dialog("Type your email address"), "OK");

        robot.clickOn("Report a bug");
        DialogPane report = dialog("Describe the steps to reproduce the problem");
        fill(report, Map.of("Type your e-mail", "user@mail.example"));
        press(report, "Send report");
        press(dialog("Type the problem description"), "OK");

        // The property is set only before the third attempt, and the last assertion expects this
        // value to appear after "auth user:".
        System.setProperty("bugreport.smtp.username", "reports@mailer.example");
        robot.clickOn("Report a bug");
        report = dialog("Describe the steps to reproduce the problem");
        fill(report, Map.of("Type your e-mail", "user@mail.example"));
        robot.clickOn(robot.from(report).lookup(".text-area").queryAs(TextArea.class)).write("Export button stays grey");
        press(report, "Send report");
        press(dialog("Bug report has been sent"), "OK");

        List<String> mails = received("mail");
        // Only the newest recorded mail is inspected. Each assertion passes the mail as its
        // failure message, so a failure prints the whole text.
        String mail = mails.get(mails.size() - 1);
        assertTrue(mail.contains("Subject: Bug report from curation software"), mail);
        assertTrue(mail.contains("support@bugs.example"), mail);
        assertTrue(mail.contains("Export button stays grey"), mail);
        assertTrue(mail.contains("Reported by: user@mail.example"), mail);
        assertTrue(mail.contains("auth user: reports@mailer.example"), mail);
    }
}
