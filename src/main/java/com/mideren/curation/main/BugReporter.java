/*
 * Builds a modal dialog that asks for a reply address and a description, checks both in the result
 * converter, and on confirmation mails an HTML report and then shows a notice. The converter's
 * return value signals the outcome: an empty string for Cancel, null after a failed check, and
 * otherwise the description text. Only a non-empty value leads to a send.
 */
package com.mideren.curation.main;

import com.mideren.curation.common.util.MailMessage;
import com.mideren.curation.common.util.SimpleMailSender;
import com.mideren.curation.main.gui.DialogUtils;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Opens a JavaFX dialog for reporting a bug and sends the report by e-mail.
 */
public class BugReporter {

    public static void openBugReportDialog() {
        Dialog<String> dialog = new Dialog<>();
        dialog.setTitle("Report a bug");
        dialog.setHeaderText("Describe the steps to reproduce the problem");
        ButtonType okButtonType = new ButtonType("Send report");
        ButtonType cancelButtonType = new ButtonType("Cancel");
        dialog.getDialogPane().getButtonTypes().add(okButtonType);
        dialog.getDialogPane().getButtonTypes().add(cancelButtonType);

        VBox vBox = new VBox();
        final TextField emailTextField = new TextField();
        emailTextField.setPromptText("Type your e-mail");
        final TextArea bugDescriptionTextArea = new TextArea("");
        bugDescriptionTextArea.setPromptText("Describe the bug");
        bugDescriptionTextArea.setWrapText(true);

        vBox.getChildren().add(emailTextField);
        vBox.getChildren().add(bugDescriptionTextArea);

        dialog.getDialogPane().setContent(vBox);

        dialog.setResultConverter(buttonType -> {
            // Cancel maps to an empty string, which the handler after showAndWait treats as
            // nothing to do.
            if (buttonType.equals(cancelButtonType)) {
                return "";
            }
            //ok clicked
            String email = emailTextField.getText();
            // Input that is only whitespace counts as empty because of trim, so "   " fails this
            // check.
            if (email == null || email.trim().length() < 1) {
                DialogUtils.showWarning("Type your email address");
                return null;
            }
            if (bugDescriptionTextArea.getText() == null || bugDescriptionTextArea.getText().trim().length() < 1) {
                DialogUtils.showWarning("Type the problem description");
                return null;
            }
            //everything is fine
            return bugDescriptionTextArea.getText();
        });

        // Blocks until the dialog closes. The Optional carries whatever the converter produced,
        // and a null from a failed check never reaches the send below.
        Optional<String> result = dialog.showAndWait();
        result.ifPresent(s -> {
            //empty content means the dialog was canceled
            if (s == null || s.length() < 1) {
                return;
            }
            // This goes out over SMTP on port 587 and runs on the calling thread. The login comes
            // from the settings bugreport.smtp.username and bugreport.smtp.password.
            SimpleMailSender simpleMailSender = new SimpleMailSender("poczta.o2.pl", 587,
                    System.getProperty("bugreport.smtp.username", "SMTP_USERNAME"),
                    System.getProperty("bugreport.smtp.password", "SMTP_PASSWORD"), "reporter@mailer.example");
            // The address is trimmed and HTML-escaped because the body is sent as HTML; for
            // example "a<b" becomes "a&lt;b". A <br> separates the address from the description.
            simpleMailSender.send(new MailMessage("Bug report from curation software",
                    "Reported by: " + StringEscapeUtils.escapeHtml4(emailTextField.getText().trim()) + "<br>" + s, "support@bugs.example",
                    MailMessage.Type.HTML));
            // Shown only after send has returned on this thread.
            DialogUtils.showNotificationDialog("Bug report has been sent");
        });
    }
}
