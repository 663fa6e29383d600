/*
 * Drives the distribution screen of the running program through its UI, covering the Distribute
 * and Ping actions and their warnings. The class setup stores one Twitter account and one LinkedIn
 * account, both under profile "Main", before the program starts. It then opens the distribution
 * screen once, and every test runs on that screen. Before each test the form is cleared and
 * refilled, so no test depends on field edits left by another. The task monitor is shared across
 * tests, and each test that waits on it closes it when done.
 */
package com.mideren.curation.distribution.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mideren.curation.ProgramTestSupport;
import com.mideren.curation.settings.service.DistributionAccountService;
import com.mideren.curation.settings.util.DistributionAccountTypeFactory;
import com.mideren.curation.taskmonitor.model.TaskMonitor;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import javafx.scene.control.ListView;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DistributionControllerTest extends ProgramTestSupport {

    @BeforeAll
    static void start() throws Exception {
        clearWorkingFolder();
        // clearWorkingFolder() has just emptied the working folder, so the account folder is
        // recreated here before any account is written into it.
        Files.createDirectories(Paths.get("storage/distributionaccounts"));
        DistributionAccountService accounts = new DistributionAccountService();
        // Both accounts go into profile "Main". The profile choice and the "2 accounts"
        // confirmation in the distribute test depend on this.
        storeAccount(accounts.getStorage(), DistributionAccountTypeFactory.twitterType(), "Main",
                Map.of("consumerApiKey", "k", "consumerApiSecret", "s", "accessToken", "1001-t", "accessTokenSecret", "ts", "user", "tweeter"));
        storeAccount(accounts.getStorage(), DistributionAccountTypeFactory.linkedinType(), "Main",
                Map.of("consumerApiKey", "k", "consumerApiSecret", "s", "accessToken", "t", "accessTokenSecret", "ts", "user", "linked"));
        // The accounts are written before the program starts, and the distribution screen is
        // opened once for the whole class.
        startProgram();
        robot.clickOn("#buttonDistribution");
    }

    @BeforeEach
    void fillThePost() {
        // The form is cleared first because write() types after whatever text is already in a
        // field. Without the clear, each test would append to the previous test's values.
        clickButton("Clear form");
        robot.clickOn("#urlTextField").write("http://localhost/wikipedia.com/wiki/Coffee");
        robot.clickOn("#titleTextField").write("All about coffee");
        robot.clickOn("#descriptionTextArea").write("Where coffee comes from");
    }

    /**
     * Polls until the monitor has at least one row and no row is "In queue" or "Working...". The
     * non-empty check stops it from returning before any task has been added.
     */
    private static TableView<TaskMonitor> finishedMonitor() throws Exception {
        TableView<TaskMonitor> monitor = node("#taskTableView");
        waitUntil(() -> !monitor.getItems().isEmpty()
                && monitor.getItems().stream().noneMatch(row -> row.getStatus().get().matches("In queue|Working...")));
        return monitor;
    }

    @Test
    void postIsDistributedToEveryAccountOfTheProfile() throws Exception {
        choose("#distributionProfileChoiceBox", "Main");
        choose("#distributionCategoryChoiceBox", "Computer & Electronics");
        clickButton("Distribute");
        // The count of 2 comes from the two accounts stored under "Main" in the class setup.
        press(dialog("Please confirm distributing info to 2 accounts"), "OK");

        TableView<TaskMonitor> monitor = finishedMonitor();
        assertEquals(2, monitor.getItems().size());
        assertTrue(monitor.getItems().stream().allMatch(row -> row.getStatus().get().equals("Success.")));
        List<String> tweets = received("tweet");
        // Only the newest tweet is checked. It must hold the title and URL separated by two
        // spaces, without the description.
        assertTrue(tweets.get(tweets.size() - 1).contains("status: All about coffee  http://localhost/wikipedia.com/wiki/Coffee"));
        List<String> shares = received("linkedin-share");
        assertTrue(shares.get(shares.size() - 1).contains("All about coffee,Where coffee comes from, http://localhost/wikipedia.com/wiki/Coffee"));
        closeMonitor();
    }

    @Test
    void pingReachesTheServiceAndShowsItsMessage() throws Exception {
        ListView<String> categories = node("#pingCategoriesListView");
        robot.clickOn(categories.getItems().get(0));
        // Holding CONTROL adds the second category to the selection instead of replacing the
        // first, so two categories are selected.
        robot.press(KeyCode.CONTROL).clickOn(categories.getItems().get(1)).release(KeyCode.CONTROL);
        TextArea services = node("#pingServicesTextArea");
        // The text area is cleared on the FX thread so that only the one typed service remains,
        // which matches "1 services" in the confirmation.
        robot.interact(services::clear);
        robot.clickOn(services).write("http://localhost/ping/RPC2\n");
        clickButton("Ping");
        press(dialog("Please confirm sending ping to 1 services"), "OK");

        TaskMonitor row = finishedMonitor().getItems().get(0);
        assertEquals("Success.", row.getStatus().get());
        // The expected reply joins the two selected categories with "|". For example, categories A
        // and B give "... in A|B".
        assertEquals("Thanks for the ping, All about coffee (http://localhost/wikipedia.com/wiki/Coffee) in "
                + categories.getItems().get(0) + "|" + categories.getItems().get(1), row.getDetailedStatus().get());
        closeMonitor();
    }

    @Test
    void blankFieldsOrMissingChoicesWarn() throws Exception {
        // Only the description is emptied, while the URL and title stay filled from the per-test
        // setup. The warning shown must therefore name the description.
        robot.interact(() -> ((TextArea) node("#descriptionTextArea")).clear());
        clickButton("Distribute");
        press(dialog("Please specify the post description"), "OK");

        // The description is restored first, so the category selection is the only missing input
        // when Ping is pressed.
        robot.clickOn("#descriptionTextArea").write("Where coffee comes from");
        robot.interact(() -> ((ListView<?>) node("#pingCategoriesListView")).getSelectionModel().clearSelection());
        clickButton("Ping");
        press(dialog("Please select ping categories"), "OK");
    }
}
