/*
 * Starts the whole program once for the class from an emptied working folder and checks it through
 * its user interface. The first test checks the storage folders and the rss.json that start-up
 * creates, then clicks each sidebar button and checks one control of each workspace. The other
 * tests collapse and expand the sidebar, and open the About notification and dismiss it. All tests
 * share one running program and its window, so a test finds whichever workspace the previous one
 * left open.
 */
package com.mideren.curation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mideren.curation.contentbuilder.model.QueryingSource;
import com.mideren.curation.contentbuilder.model.Post;
import com.mideren.curation.settings.model.AccountType;

import java.nio.file.Files;
import java.nio.file.Paths;

import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.layout.VBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CurationAppTest extends ProgramTestSupport {

    @BeforeAll
    static void start() throws Exception {
        // Clearing first means start-up itself must create the storage folders and rss.json, which
        // the first test then checks.
        clearWorkingFolder();
        startProgram();
    }

    @Test
    void startsWithItsStorageAndSwitchesAmongTheFiveWorkspaces() throws Exception {
        assertTrue(Files.isDirectory(Paths.get("storage/posts")));
        assertTrue(Files.isDirectory(Paths.get("storage/publishingaccounts")));
        assertTrue(Files.isDirectory(Paths.get("storage/distributionaccounts")));
        // An empty JSON array shows the program wrote a fresh feed list after the clear removed
        // the old file.
        assertEquals("[]", Files.readString(Paths.get("rss.json")));

        ComboBox<String> countries = node("#countryChoiceBox");
        // The country list fills only after the window shows, so the default value is read after
        // waiting for items.
        waitUntil(() -> !countries.getItems().isEmpty());
        assertEquals("United States (google.com)", countries.getValue());

        robot.clickOn("#buttonContentBuilder");
        ComboBox<QueryingSource> sources = node("#googleQueryComboBox");
        assertEquals(17, sources.getItems().size());

        robot.clickOn("#buttonScheduleAndPublish");
        TableView<Post> posts = node("#postsTable");
        assertEquals(4, posts.getColumns().size());

        robot.clickOn("#buttonDistribution");
        ChoiceBox<String> categories = node("#distributionCategoryChoiceBox");
        assertFalse(categories.getItems().isEmpty());
        assertTrue(((TextArea) node("#pingServicesTextArea")).getText().contains("http://pingomatic.com/"));
        assertFalse(((ListView<?>) node("#pingCategoriesListView")).getItems().isEmpty());

        robot.clickOn("#buttonSettings");
        ChoiceBox<AccountType> publishingTypes = node("#publishingAccountType");
        assertEquals(3, publishingTypes.getItems().size());

        robot.clickOn("#buttonKeywordResearch");
        // The keyword research pane is present and the posts table of the previous workspace is
        // gone, so switching replaced the content and did not stack it.
        assertTrue(robot.lookup("#fetchersPane").tryQuery().isPresent());
        assertFalse(robot.lookup("#postsTable").tryQuery().isPresent());
    }

    @Test
    void toggleCollapsesAndExpandsTheSidebar() {
        // A collapsed sidebar blanks the button labels and narrows to a maximum width of 30. The
        // second click restores the label and the width of 160.
        robot.clickOn("#sidebarToggleButton");
        assertEquals("", ((Button) node("#buttonSettings")).getText());
        assertEquals(30, ((VBox) node("#sidebarVBox")).getMaxWidth());

        robot.clickOn("#sidebarToggleButton");
        assertEquals("Settings", ((Button) node("#buttonSettings")).getText());
        assertEquals(160, ((VBox) node("#sidebarVBox")).getMaxWidth());
    }

    @Test
    void aboutShowsItsNotification() throws Exception {
        // The About entry is clicked by its text. The notification is then matched by part of its
        // text and closed with OK.
        robot.clickOn("About");
        press(dialog("content curation software"), "OK");
    }
}
