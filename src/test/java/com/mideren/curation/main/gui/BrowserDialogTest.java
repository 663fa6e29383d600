/*
 * Opens a BrowserDialog directly on the FX thread, without calling startProgram, and records each
 * location it reports to its listener. Two locations are expected: first the approval URL that was
 * passed in, then a login-success URL that carries the same oauth_token and an oauth_verifier.
 * Finally the dialog's Close button must hide its window.
 */
package com.mideren.curation.main.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mideren.curation.ProgramTestSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.scene.control.DialogPane;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.testfx.api.FxToolkit;

class BrowserDialogTest extends ProgramTestSupport {

    @Test
    void showsTheUrlAndReportsEachLocation() throws Exception {
        // No startProgram() call is made here, so the primary stage is registered with the toolkit
        // before any dialog is shown.
        FxToolkit.registerPrimaryStage();
        // The listener adds entries on the FX thread while the test thread reads them in
        // waitUntil, so a concurrent list is used.
        List<String> locations = new CopyOnWriteArrayList<>();
        String approval = "https://www.tumblr.com/oauth/authorize?oauth_token=abc";
        robot.interact(() -> {
            BrowserDialog browserDialog = new BrowserDialog();
            browserDialog.addLocationListener(locations::add);
            browserDialog.show("Tumblr", "Approve the application", approval);
        });

        DialogPane browser = dialog("Approve the application");
        waitUntil(() -> locations.size() == 2);
        assertEquals(approval, locations.get(0));
        assertTrue(locations.get(1).matches(
                "http://www\\.tumblr\\.com/connect/login_success\\.html\\?oauth_token=abc&oauth_verifier=\\w+"), locations.get(1));

        // The window is read before Close is pressed so that its showing state can still be
        // checked afterwards.
        Window window = browser.getScene().getWindow();
        press(browser, "Close");
        assertFalse(window.isShowing());
    }
}
