/*
 * Shows a web page in a utility-style dialog and reports each URL the page moves to. One WebView
 * per instance is shared by show and addLocationListener, so a listener added before or after show
 * sees every location change of that view, including the first load. show only queues the dialog
 * with Platform.runLater, so it returns before the dialog opens.
 */
package com.mideren.curation.main.gui;

import java.util.Optional;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;
import javafx.stage.StageStyle;

public class BrowserDialog {
    private final WebView webView = new WebView();

    public void show(String title, String description, String url) {
        Dialog<String> dialog = new Dialog<>();
        dialog.setTitle(title);
        dialog.setHeaderText(description);
        dialog.initStyle(StageStyle.UTILITY);
        VBox vBox = new VBox();
        vBox.getChildren().add(webView);
        webView.setMinWidth(800);
        webView.setMinHeight(600);
        // Loading starts here, before the dialog is shown, and the resulting location change
        // already reaches any registered listeners.
        webView.getEngine().load(url);

        dialog.getDialogPane().setContent(vBox);
        // The close button, or any other, closes the dialog with the same fixed result.
        dialog.getDialogPane().getButtonTypes().add(ButtonType.CLOSE);
        dialog.setResultConverter(buttonType -> "xxx");
        // showAndWait blocks only inside this queued task, so the caller of show is never held up
        // waiting for the dialog to close.
        Platform.runLater(() -> {
            Optional<String> result = dialog.showAndWait();

            System.out.println(result);
        });
    }

    public void addLocationListener(Consumer<String> listener) {
        webView.getEngine().locationProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // Only the new URL is forwarded; the previous location is dropped.
                listener.accept(newValue);
            }
        });
    }
}
