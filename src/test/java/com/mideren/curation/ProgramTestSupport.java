package com.mideren.curation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mideren.curation.common.util.TextUtils;
import com.mideren.curation.contentbuilder.model.Post;
import com.mideren.curation.contentbuilder.service.PostService;
import com.mideren.curation.main.MainController;
import com.mideren.curation.settings.model.Account;
import com.mideren.curation.settings.model.AccountType;
import com.mideren.filestorage.FileStorage;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.stage.PopupWindow;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.io.FileUtils;
import org.testfx.api.FxRobot;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Starts the program as its main method does, in the test's working folder, and takes the steps a
 * user takes: clicks, typing into dialogs and waiting for what the program shows. The stand-ins of
 * stubs/ must be running; what they receive is read from the folder named by stubs.received.
 */
public abstract class ProgramTestSupport {

    /**
     * One robot is shared by every test; all lookups and clicks go through it.
     */
    protected static final FxRobot robot = new FxRobot();

    /**
     * Empties the working folder of the program's data; a test class may then put its own data
     * there before it starts the program.
     */
    protected static void clearWorkingFolder() throws IOException {
        // Removes the storage folders and rss.json; the program recreates them when it starts.
        FileUtils.deleteDirectory(new File("storage"));
        Files.deleteIfExists(Paths.get("rss.json"));
    }

    /**
     * Stores an account as the settings would, with its describer's label.
     */
    protected static Account storeAccount(FileStorage<Account> storage, AccountType type, String profile,
                                          Map<String, String> credentials) {
        // A random id on each call, so storing twice gives two accounts.
        Account account = new Account(UUID.randomUUID().toString(), type.getCode(), credentials);
        account.setProfile(profile);
        // The profile is set before this line because the describer is handed the whole account;
        // toString later shows this entry.
        account.getCredentials().put("info", type.getDescriber().apply(account));
        storage.storeItem(account);
        return account;
    }

    /**
     * Stores a post as the content builder would, scheduled when scheduledMillis is not null.
     */
    protected static Post storePost(String title, Long scheduledMillis, String accountId) throws IOException {
        // The folder is created first so a post can be stored before the program has started.
        Files.createDirectories(Paths.get("storage/posts"));
        Post post = new Post();
        // The id is the SHA-256 hex of the title, the same name the content builder saves under,
        // so equal titles share one id.
        post.setId(TextUtils.getSha256HexEncoded(title));
        post.setTitle(title);
        post.setHtmlContent("<p>" + title + " in a few words</p>");
        post.setSeedKeyword("coffee");
        post.setLsiKeywords(List.of());
        post.setCreatedMillis(System.currentTimeMillis());
        post.setScheduledMillis(scheduledMillis);
        post.setScheduledAccountId(accountId);
        new PostService().getStorage().storeItem(post);
        return post;
    }

    protected static void startProgram() throws Exception {
        // Runs main off the test thread so the test goes on while the program is up; as a daemon
        // it does not keep the JVM alive.
        Thread main = new Thread(() -> {
            try {
                CurationApp.main(new String[0]);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }, "program-main");
        main.setDaemon(true);
        main.start();
        // The program counts as ready only when the controller exists and the main pane is in a
        // window.
        waitUntil(() -> MainController.getInstance() != null && robot.lookup("#mainPane").tryQuery().isPresent());
    }

    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Polls for up to 30 seconds and then lets queued FX events run, so nodes read next
        // reflect the condition. A timeout throws.
        WaitForAsyncUtils.waitFor(30, TimeUnit.SECONDS, condition);
        WaitForAsyncUtils.waitForFxEvents();
    }

    protected static <T extends Node> T node(String query) {
        // Throws when nothing matches; when several nodes match, the first is returned.
        return robot.lookup(query).query();
    }

    /**
     * Clicks the button with that text.
     */
    protected static void clickButton(String text) {
        // Only Button instances are matched, so labels with the same text are ignored.
        robot.clickOn(robot.lookup((Button button) -> text.equals(button.getText())).queryButton());
    }

    /**
     * Waits for a dialog whose header or content text contains the given text.
     */
    protected static DialogPane dialog(String text) throws Exception {
        waitUntil(() -> findDialog(text).isPresent());
        // Looked up again because the condition's result is not kept.
        return findDialog(text).get();
    }

    /**
     * String.valueOf turns a null header or content text into "null", so contains never meets a
     * null.
     */
    private static Optional<DialogPane> findDialog(String text) {
        return robot.listWindows().stream()
                .filter(Window::isShowing)
                .map(window -> window.getScene().getRoot())
                .filter(root -> root instanceof DialogPane)
                .map(root -> (DialogPane) root)
                .filter(pane -> String.valueOf(pane.getHeaderText()).contains(text)
                        || String.valueOf(pane.getContentText()).contains(text))
                .findFirst();
    }

    /**
     * Opens the choice or combo box and clicks its item with that text.
     */
    protected static void choose(String boxQuery, String item) throws Exception {
        robot.clickOn(boxQuery);
        // Only labels inside a popup window count, so the box's own shown value, which may carry
        // the same text, is never clicked.
        Predicate<Labeled> itemInPopup = labeled -> item.equals(labeled.getText())
                && labeled.getScene().getWindow() instanceof PopupWindow;
        waitUntil(() -> robot.lookup(itemInPopup).tryQuery().isPresent());
        robot.clickOn(robot.lookup(itemInPopup).queryLabeled());
    }

    /**
     * Types into the dialog's text fields, each found by its prompt text, in place of what they
     * held.
     */
    protected static void fill(DialogPane pane, Map<String, String> valuesByPrompt) {
        for (Map.Entry<String, String> entry : valuesByPrompt.entrySet()) {
            // A dialog with no field of that prompt makes query throw.
            TextField field = robot.from(pane).lookup((TextField t) -> entry.getKey().equals(t.getPromptText())).query();
            // Clearing goes through interact so it runs on the FX thread.
            robot.interact(field::clear);
            robot.clickOn(field).write(entry.getValue());
        }
    }

    /**
     * Clicks the dialog's button with that text ("OK" for an alert's default button).
     */
    protected static void press(DialogPane pane, String buttonText) {
        // orElseThrow fails the test when the dialog has no button of that text.
        ButtonType buttonType = pane.getButtonTypes().stream()
                .filter(type -> type.getText().equals(buttonText)).findFirst().orElseThrow();
        robot.clickOn(pane.lookupButton(buttonType));
        // Lets the click's handlers finish before focus is moved to the window left behind.
        WaitForAsyncUtils.waitForFxEvents();
        focusTopWindow();
    }

    /**
     * Closes the task monitor window.
     */
    protected static void closeMonitor() {
        robot.clickOn("#closeButton");
        // Refocuses for the same reason as press.
        focusTopWindow();
    }

    /**
     * Gives the keyboard focus to the newest window still showing, as a window manager does when a
     * dialog closes; the virtual display of the tests has none.
     */
    protected static void focusTopWindow() {
        // Popups are skipped because they are not stages; reduce keeps the last showing stage in
        // the list.
        robot.listWindows().stream()
                .filter(window -> window instanceof Stage && window.isShowing())
                .reduce((first, second) -> second)
                .ifPresent(window -> robot.interact(((Stage) window)::requestFocus));
        WaitForAsyncUtils.waitForFxEvents();
    }

    /**
     * Leaves the list only its first item and checks that the rows emptied so show nothing.
     */
    protected static void assertEmptiedRowsShowNothing(ListView<?> list) {
        // Runs on the FX thread and needs at least one item, since remove(1, 0) on an empty list
        // throws. The cells that showed the removed items turn empty.
        robot.interact(() -> list.getItems().remove(1, list.getItems().size()));
        List<ListCell<?>> emptied = robot.from(list).lookup(".list-cell").<ListCell<?>>queryAll().stream()
                .filter(ListCell::isEmpty).collect(Collectors.toList());
        // At least one row must have been emptied, or the check below would pass without testing
        // anything.
        assertFalse(emptied.isEmpty());
        assertTrue(emptied.stream().allMatch(cell -> cell.getGraphic() == null));
    }

    /**
     * The contents of what the stand-ins stored under that kind, oldest first.
     */
    public static List<String> received(String kind) throws IOException {
        // Without the stubs.received property, Paths.get receives null and throws.
        Path folder = Paths.get(System.getProperty("stubs.received"));
        try (Stream<Path> files = Files.list(folder)) {
            // The dash after the kind keeps "post" from matching "posting-1.txt". Sorting by
            // number puts 10 after 9, unlike name order.
            return files.filter(path -> path.getFileName().toString().startsWith(kind + "-"))
                    .sorted((a, b) -> Long.compare(number(a), number(b)))
                    .map(path -> {
                        try {
                            return Files.readString(path, StandardCharsets.UTF_8);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    })
                    .collect(Collectors.toList());
        }
    }

    private static long number(Path path) {
        String name = path.getFileName().toString();
        // Reads the digits between the last dash and the last dot, so "mail-12.txt" gives 12; a
        // name with no dot or no number there throws.
        return Long.parseLong(name.substring(name.lastIndexOf('-') + 1, name.lastIndexOf('.')));
    }
}
