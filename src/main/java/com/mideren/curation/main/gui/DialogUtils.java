/*
 * Static helpers for modal JavaFX dialogs: two message alerts, a form of text fields whose values
 * go to a callback, and a confirmation gate that runs an action only on OK. The alert and form
 * helpers queue their dialog with Platform.runLater and return at once. runByConfirmation instead
 * builds and shows its alert on the calling thread and blocks there until the alert closes.
 */
package com.mideren.curation.main.gui;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.TextField;
import javafx.scene.layout.VBox;
import javafx.stage.StageStyle;

public class DialogUtils {

    public static void showNotificationDialog(String message) {
        Platform.runLater(() -> {
            Alert alert = new Alert(Alert.AlertType.INFORMATION);
            alert.setTitle("Notification");
            alert.setHeaderText("Notification");
            alert.setContentText(message);
            alert.initStyle(StageStyle.UTILITY);
            alert.showAndWait();
        });
    }

    public static void showWarning(String message) {
        Platform.runLater(() -> {
            Alert alert = new Alert(Alert.AlertType.WARNING);
            alert.setTitle("Warning");
            alert.setHeaderText("Warning");
            alert.setContentText(message);
            alert.initStyle(StageStyle.UTILITY);
            alert.showAndWait();
        });
    }

    /**
     * Builds one TextField per key of labelsForKeys, using the label as prompt text and prefilling
     * it from prePopulatedValues when that map has the key. Field order follows the iteration
     * order of labelsForKeys. The consumer receives key-to-trimmed-text only when every field is
     * non-blank, for example "  bob " arrives as "bob".
     */
    public static void displayPrompter(Map<String, String> labelsForKeys, Map<String, String> prePopulatedValues, String title, String description, String confirmLabel,
                                       Consumer<Map<String, String>> resultConsumer) {
        Dialog<Map<String, String>> dialog = new Dialog<>();
        dialog.setTitle(title);
        dialog.setHeaderText(description);
        ButtonType okButtonType = new ButtonType(confirmLabel);
        ButtonType cancelButtonType = new ButtonType("Cancel");

        dialog.getDialogPane().getButtonTypes().add(okButtonType);
        dialog.getDialogPane().getButtonTypes().add(cancelButtonType);
        dialog.initStyle(StageStyle.UTILITY);

        VBox vBox = new VBox();
        vBox.setSpacing(5.0);

        Map<String, TextField> textFieldsForKeys = new HashMap<>();

        for (Map.Entry<String, String> labelForKey : labelsForKeys.entrySet()) {
            TextField textField = new TextField();
            textField.setPromptText(labelForKey.getValue());
            textFieldsForKeys.put(labelForKey.getKey(), textField);
            Optional.ofNullable(prePopulatedValues.get(labelForKey.getKey()))
                    .ifPresent(textField::setText);
            vBox.getChildren().add(textField);
        }

        dialog.getDialogPane().setContent(vBox);
        // Cancel yields an empty map, which the check below treats as "no result", so the consumer
        // is not called.
        dialog.setResultConverter(buttonType -> {
            if (buttonType.equals(cancelButtonType)) {
                return Collections.emptyMap();
            }
            Map<String, String> dialogResult = new HashMap<>();
            for (Map.Entry<String, TextField> textFieldEntry : textFieldsForKeys.entrySet()) {
                // For a blank field the warning names its label: key "user" labelled "User name"
                // gives "Type: User name". Returning null means no values reach the consumer.
                if (textFieldEntry.getValue().getText().trim().length() < 1) {
                    showWarning("Type: " + labelsForKeys.get(textFieldEntry.getKey()));
                    return null;
                }
                dialogResult.put(textFieldEntry.getKey(), textFieldEntry.getValue().getText().trim());
            }
            return dialogResult;
        });
        Platform.runLater(() -> {
            Optional<Map<String, String>> result = dialog.showAndWait();
            result.ifPresent(content -> {
                // An empty map stands for Cancel. Confirming with an empty labelsForKeys also
                // produces an empty map, so the consumer is skipped then too.
                if (content.size() > 0) {
                    resultConsumer.accept(content);
                }
            });
        });
    }

    /**
     * The action runs synchronously on this thread, after the alert closes, and only when OK was
     * chosen.
     */
    public static void runByConfirmation(String title, String confirmationMessage, Runnable action) {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.setTitle(title);
        alert.setContentText(confirmationMessage);
        alert.initStyle(StageStyle.UTILITY);
        Optional<ButtonType> result = alert.showAndWait();

        if (result.get() == ButtonType.OK) {
            action.run();
        }
    }
}
