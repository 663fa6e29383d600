/*
 * Makes pastes into an HTMLEditor insert plain text by rewriting the system clipboard just before
 * the paste happens.
 */
package com.mideren.curation.contentbuilder.util;

import java.util.Objects;

import javafx.scene.control.Button;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.web.HTMLEditor;

public class PasteInterceptor
{
    public static void interceptPasteWithPlainTextConversion(HTMLEditor htmlEditor)
    {
        Button button = (Button) htmlEditor.lookup(".html-editor-paste");
        // Event filters run before the editor's own handlers, so the clipboard is already reduced
        // when the toolbar button or Ctrl+V pastes. requireNonNull throws NullPointerException if
        // the editor has no node with the paste style class yet.
        Objects.requireNonNull(button).addEventFilter(MouseEvent.MOUSE_PRESSED, event -> {
            convertClipboardContentsToPlainText();
        });
        htmlEditor.addEventFilter(KeyEvent.KEY_PRESSED, event -> {
            if (event.isControlDown() && event.getCode() == KeyCode.V)
            {
                convertClipboardContentsToPlainText();
            }
        });
    }

    private static void convertClipboardContentsToPlainText()
    {
        Clipboard clipboard = Clipboard.getSystemClipboard();
        String plainText = clipboard.getString();

        // A new ClipboardContent holding only the string replaces every format, including HTML, so
        // the formatting is also gone for later pastes into other applications.
        ClipboardContent content = new ClipboardContent();
        content.putString(plainText);
        clipboard.setContent(content);
    }
}
