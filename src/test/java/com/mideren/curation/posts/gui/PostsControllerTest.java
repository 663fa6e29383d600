/*
 * Drives the schedule-and-publish screen against three unscheduled posts, Alpha, Beta and Gamma,
 * and one WordPress account, all stored before the program starts. Each test works on its own
 * post, selects the account with chooseWordpressAccount(), and checks results by reloading storage
 * through stored(). The tests share one program instance and its stored data.
 */
package com.mideren.curation.posts.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mideren.curation.ProgramTestSupport;
import com.mideren.curation.common.util.TextUtils;
import com.mideren.curation.contentbuilder.model.Post;
import com.mideren.curation.contentbuilder.service.PostService;
import com.mideren.curation.settings.model.Account;
import com.mideren.curation.settings.service.PublishingAccountService;
import com.mideren.curation.settings.util.PublishingAccountTypeFactory;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;
import java.util.function.Predicate;

import javafx.scene.control.DateCell;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PostsControllerTest extends ProgramTestSupport {

    /**
     * The account is kept so tests can pick it by its toString() text in the choice box and
     * compare its id with the stored scheduled account id.
     */
    private static Account wordpress;

    @BeforeAll
    static void start() throws Exception {
        clearWorkingFolder();
        Files.createDirectories(Paths.get("storage/publishingaccounts"));
        wordpress = storeAccount(new PublishingAccountService().getStorage(), PublishingAccountTypeFactory.wordpressType(), null,
                Map.of("rpcUrl", "http://localhost/wordpress/xmlrpc.php", "username", "editor", "password", "secret"));
        // A null time and a null account id store the post as unscheduled.
        storePost("Alpha", null, null);
        storePost("Beta", null, null);
        storePost("Gamma", null, null);
        startProgram();
        robot.clickOn("#buttonScheduleAndPublish");
    }

    /**
     * Reloads storage on every call, so it sees what the program has just written. A post is
     * matched when its id equals the SHA-256 hex of the title. Returns null when nothing matches,
     * which the removal test relies on.
     */
    private static Post stored(String title) {
        return new PostService().getStorage().loadItems().stream()
                .filter(post -> post.getId().equals(TextUtils.getSha256HexEncoded(title))).findFirst().orElse(null);
    }

    private static void chooseWordpressAccount() throws Exception {
        choose("#accountTypeChoiceBox", "Wordpress");
        choose("#accountChoiceBox", wordpress.toString());
    }

    @Test
    void selectedPostIsScheduledNowOrAtTheChosenDateAndHour() throws Exception {
        TableView<Post> table = node("#postsTable");
        robot.clickOn("Alpha");
        chooseWordpressAccount();
        // Reading the clock before the click and again after it brackets the time that "now"
        // scheduling must store.
        long before = System.currentTimeMillis();
        clickButton("Schedule");
        Post alpha = stored("Alpha");
        assertTrue(alpha.getScheduledMillis() >= before && alpha.getScheduledMillis() <= System.currentTimeMillis());
        assertEquals(wordpress.getId(), alpha.getScheduledAccountId());

        robot.clickOn("Beta");
        chooseWordpressAccount();
        robot.clickOn("#datePicker .arrow-button");
        // Opening the date picker must switch the schedule radio to "at".
        assertTrue(((RadioButton) node("#scheduleRadioAt")).isSelected());
        // Cells tagged previous-month or next-month are excluded, so the 15 clicked is the one in
        // the month the picker shows.
        Predicate<DateCell> fifteenth = cell -> "15".equals(cell.getText()) && !cell.getStyleClass().contains("previous-month")
                && !cell.getStyleClass().contains("next-month");
        waitUntil(() -> robot.lookup(".date-picker-popup .day-cell").match(fifteenth).tryQuery().isPresent());
        robot.clickOn(robot.lookup(".date-picker-popup .day-cell").match(fifteenth).queryAs(DateCell.class));
        choose("#hourChoiceBox", "14");
        choose("#minuteChoiceBox", "30");
        clickButton("Schedule");
        // The expected value is the 15th of the current month at 14:30 in the system zone. This
        // relies on the picker opening on the current month.
        LocalDate day = LocalDate.now().withDayOfMonth(15);
        assertEquals(day.atTime(14, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), stored("Beta").getScheduledMillis());
        // The table row must present the new schedule ending with the year and "14:30".
        assertTrue(table.getItems().stream().filter(post -> post.getTitle().equals("Beta")).findFirst().get()
                .getPresentedScheduleStatus().endsWith(day.getYear() + " 14:30"));
    }

    @Test
    void schedulingWithoutAnAccountOrAPostWarns() throws Exception {
        // With no post selected and no account chosen, the account warning comes first. Once the
        // account is chosen, the post warning appears.
        robot.interact(() -> ((TableView<?>) node("#postsTable")).getSelectionModel().clearSelection());
        clickButton("Schedule");
        press(dialog("Please select an account"), "OK");

        chooseWordpressAccount();
        clickButton("Schedule");
        press(dialog("Please select a post from table"), "OK");
    }

    @Test
    void postIsUnscheduledEditedAndRemoved() throws Exception {
        robot.clickOn("Gamma");
        chooseWordpressAccount();
        clickButton("Schedule");
        assertEquals(wordpress.getId(), stored("Gamma").getScheduledAccountId());

        robot.clickOn("Gamma");
        clickButton("Unschedule");
        // Unscheduling must clear both the time and the account id, not just one of them.
        assertNull(stored("Gamma").getScheduledMillis());
        assertNull(stored("Gamma").getScheduledAccountId());

        robot.clickOn("Gamma");
        clickButton("Edit");
        // Waits until the edit screen is present with Gamma loaded, then expects its seed field to
        // read "coffee".
        waitUntil(() -> robot.lookup("#postTitleTextField").tryQuery().isPresent()
                && "Gamma".equals(((TextField) node("#postTitleTextField")).getText()));
        assertEquals("coffee", ((TextField) node("#seedTextField")).getText());

        // Returns to the posts screen before removing, since Edit left it.
        robot.clickOn("#buttonScheduleAndPublish");
        robot.clickOn("Gamma");
        clickButton("Remove");
        press(dialog("Are you sure you want to remove: Gamma?"), "OK");
        assertNull(stored("Gamma"));
        assertFalse(((TableView<Post>) node("#postsTable")).getItems().stream().anyMatch(post -> post.getTitle().equals("Gamma")));
    }
}
