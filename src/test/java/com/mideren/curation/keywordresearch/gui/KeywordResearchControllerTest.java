/*
 * Exercises the keyword research screen: a search on each fetcher tab, the blank-query warning,
 * and CSV export of the shown result. search() replaces the query, presses Enter and waits until
 * an accordion appears in the results pane and the progress pane is hidden, then returns that
 * accordion. The export test cannot drive the desktop file chooser through JavaFX, so it runs the
 * external xdotool command. That test therefore needs a display on which xdotool is installed and
 * can find windows by name.
 */
package com.mideren.curation.keywordresearch.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mideren.curation.ProgramTestSupport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javafx.scene.control.Accordion;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.KeyCode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KeywordResearchControllerTest extends ProgramTestSupport {

    @BeforeAll
    static void start() throws Exception {
        clearWorkingFolder();
        startProgram();
    }

    private static Accordion search(String query) throws Exception {
        TextField queryField = node("#queryTextField");
        robot.interact(queryField::clear);
        robot.clickOn(queryField).write(query).type(KeyCode.ENTER);
        // An accordion may still be present from an earlier search, so the wait also requires the
        // progress pane to be hidden before the results are read.
        waitUntil(() -> robot.lookup("#resultsPane .accordion").tryQuery().isPresent()
                && !((javafx.scene.Node) node("#progressPane")).isVisible());
        return node("#resultsPane .accordion");
    }

    /**
     * Runs xdotool with the given arguments and returns its exit code. For "search", a nonzero
     * code means no matching window was found, which is what ends the Return loop below.
     */
    private static int xdotool(String... arguments) throws Exception {
        List<String> command = new java.util.ArrayList<>(List.of("xdotool"));
        command.addAll(List.of(arguments));
        return new ProcessBuilder(command).start().waitFor();
    }

    @Test
    void eachTabSearchesItsFetcherAndShowsResultsWithShortcutLetters() throws Exception {
        // The same checks run on each of the four tabs in turn. Each tab waits until its country
        // combo has a value before it searches.
        for (String tab : List.of("Google", "YouTube", "Bing", "App Store")) {
            robot.clickOn(tab);
            ComboBox<String> countries = node("#countryChoiceBox");
            waitUntil(() -> countries.getValue() != null);

            Accordion results = search("coffee");
            // A search must yield 26 result panes, with the first one expanded and titled with the
            // query followed by a space.
            assertEquals(26, results.getPanes().size());
            assertEquals(results.getPanes().get(0), results.getExpandedPane());
            TitledPane first = results.getPanes().get(0);
            assertTrue(first.getText().startsWith("coffee "));
            assertTrue(((ListView<?>) first.getContent()).getItems().size() > 0);

            // The link texts are collected into a TreeSet, so duplicates count once. Exactly 26
            // distinct letters are required.
            Set<String> letters = robot.lookup("#resultsPane .hyperlink").queryAllAs(Hyperlink.class).stream()
                    .map(Hyperlink::getText).collect(Collectors.toCollection(TreeSet::new));
            assertEquals(26, letters.size());
            assertTrue(letters.contains("q"));
            // Clicking the link labelled "q" must expand the pane titled "coffee q".
            robot.clickOn(robot.lookup("#resultsPane .hyperlink").match((Hyperlink link) -> link.getText().equals("q"))
                    .queryAs(Hyperlink.class));
            assertEquals("coffee q", results.getExpandedPane().getText());
        }
    }

    @Test
    void blankQueryWarns() throws Exception {
        robot.interact(((TextField) node("#queryTextField"))::clear);
        clickButton("Search");
        press(dialog("Please specify query string"), "OK");
    }

    @Test
    void exportWritesTheShownResultAsCsv() throws Exception {
        robot.clickOn("Google");
        Accordion results = search("tea");
        // Adds up the list items over all panes. Each suggestion becomes one CSV row under a
        // header row, so the file must end up with suggestions + 1 lines.
        int suggestions = results.getPanes().stream().mapToInt(pane -> ((ListView<?>) pane.getContent()).getItems().size()).sum();

        Path export = Paths.get("export.csv").toAbsolutePath();
        // Any earlier export file is deleted so that the file read below can only be the one this
        // export wrote.
        Files.deleteIfExists(export);
        robot.clickOn("#exportButton");
        // The file chooser is the desktop's own dialog, so it is typed into with xdotool; Return
        // closes the name completion first, then saves.
        assertEquals(0, xdotool("search", "--sync", "--name", "Export keyword research results",
                "windowfocus", "--sync", "sleep", "1", "type", "--delay", "20", export.toString()));
        // Presses Return at most three times, and only while a visible window with the chooser's
        // title still exists. The loop stops as soon as the chooser has closed.
        for (int i = 0; i < 3 && xdotool("search", "--onlyvisible", "--name", "Export keyword research results") == 0; i++) {
            xdotool("sleep", "1", "key", "Return", "sleep", "1");
        }
        press(dialog("Keywords have been exported successfully"), "OK");

        List<String> lines = Files.readAllLines(export);
        assertEquals("Keyword,Volume,CPC,Competition", lines.get(0));
        assertEquals(suggestions + 1, lines.size());
        // The first data row must be a keyword starting with "tea " followed by three
        // comma-separated integers.
        assertTrue(lines.get(1).matches("tea [^,]+,\\d+,\\d+,\\d+"));
    }
}
