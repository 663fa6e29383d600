/*
 * Drives the three settings tabs: RSS channels, publishing accounts and distribution profiles.
 * Helpers find list rows by their text and click links inside them, read the account labels shown
 * in parentheses, and fill and save edit dialogs. Each change is then checked in the UI and by
 * reloading storage through a fresh service or DAO. Edited accounts are also handed straight to
 * the posters, so the edited credentials must still produce a request. All tests share one program
 * instance and a working folder that is cleared only in the class setup.
 */
package com.mideren.curation.settings.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mideren.curation.ProgramTestSupport;
import com.mideren.curation.contentbuilder.model.Post;
import com.mideren.curation.settings.model.Account;
import com.mideren.curation.settings.model.RssChannelDAO;
import com.mideren.curation.settings.service.DistributionAccountService;
import com.mideren.curation.settings.service.PublishingAccountService;
import com.mideren.curation.social.networks.blogger.BloggerPoster;
import com.mideren.curation.social.networks.linkedin.LinkedInPoster;
import com.mideren.curation.social.networks.tumblr.TumblrPoster;
import com.mideren.curation.social.networks.twitter.TwitterPoster;
import com.mideren.curation.social.networks.wordpress.WordpressPoster;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SettingsControllerTest extends ProgramTestSupport {

    @BeforeAll
    static void start() throws Exception {
        clearWorkingFolder();
        startProgram();
        robot.clickOn("#buttonSettings");
    }

    /**
     * Returns the first stored publishing account with the given type code. orElseThrow fails the
     * calling test when there is none.
     */
    private static Account publishingAccount(String typeCode) {
        return new PublishingAccountService().getStorage().loadItems().stream()
                .filter(a -> a.getAccountTypeCode().equals(typeCode)).findFirst().orElseThrow();
    }

    /**
     * Keeps only labels starting with "(", which is how account rows are shown, for example
     * "(tweeter@Twitter)". Other labels in the pane are dropped.
     */
    private static List<String> shownAccounts(String paneQuery) {
        return robot.lookup(paneQuery + " .label").queryAllAs(Label.class).stream()
                .map(Label::getText).filter(text -> text.startsWith("(")).collect(Collectors.toList());
    }

    /**
     * Clicks the edit or delete link in the list row whose label holds the text.
     */
    private static void clickRowLink(String paneQuery, String rowText, String link) {
        // Cells with a null item are empty rows and are skipped. The row is matched on its item's
        // toString() containing the text.
        ListCell<?> row = robot.lookup(paneQuery + " .list-cell")
                .match((ListCell<?> cell) -> cell.getItem() != null && cell.getItem().toString().contains(rowText)).query();
        // The link is looked up inside the matched row only, so the edit or delete link of another
        // account is never clicked.
        robot.clickOn(robot.from(row).lookup((Hyperlink h) -> link.equals(h.getText())).queryAs(Hyperlink.class));
    }

    private static void editPublishingAccount(String rowText, String prompt, String value, String label) throws Exception {
        clickRowLink("#publishingAccountsPane", rowText, "edit");
        DialogPane edit = dialog("Please update details required to publish new post");
        fill(edit, Map.of(prompt, value));
        press(edit, "Save");
        waitUntil(() -> shownAccounts("#publishingAccountsPane").contains("(" + label + ")"));
        assertTrue(new PublishingAccountService().getStorage().loadItems().stream().anyMatch(a -> label.equals(a.toString())));
    }

    /**
     * Returns the newest entry recorded under the kind.
     */
    private static String lastReceived(String kind) throws Exception {
        List<String> items = received(kind);
        return items.get(items.size() - 1);
    }

    /**
     * Types into the category combo and the URL field without clearing them, then presses the
     * test-and-save button.
     */
    private static void saveRssChannel(String category, String url) {
        robot.clickOn("#feedCategoryComboBox").write(category);
        robot.clickOn("#feedUrlTextField").write(url);
        clickButton("Test & save channel");
    }

    @Test
    void rssChannelIsTestedStoredListedByCategoryAndDeleted() throws Exception {
        robot.clickOn("RSS channels");
        saveRssChannel("Coffee", "http://localhost/feed.xml");
        press(dialog("Successfully tested & saved RSS channel"), "OK");
        // Fresh DAO instances confirm the channel was written to storage with both category and
        // URL.
        assertEquals("Coffee", new RssChannelDAO().loadChannels().get(0).getCategory());
        assertEquals("http://localhost/feed.xml", new RssChannelDAO().loadChannels().get(0).getUrl());
        // The channel list groups channels by category and shows the count, here "Coffee (1)".
        waitUntil(() -> robot.lookup("Coffee (1)").tryQuery().isPresent());

        // The only hyperlink in the channel pane removes the channel. After confirming, storage
        // must be empty again.
        robot.clickOn(robot.lookup("#channelListPane .hyperlink").queryAs(Hyperlink.class));
        press(dialog("Are you sure you want to remove this channel?"), "OK");
        assertTrue(new RssChannelDAO().loadChannels().isEmpty());
    }

    @Test
    void rssChannelWithoutHttpOrWithoutAFeedWarns() throws Exception {
        robot.clickOn("RSS channels");
        saveRssChannel("Tea", "localhost/feed.xml");
        press(dialog("Please specify valid category name and URL starting with http://"), "OK");

        // The URL field is cleared first because write() would otherwise append the new URL to the
        // old one.
        robot.interact(() -> ((javafx.scene.control.TextField) node("#feedUrlTextField")).clear());
        saveRssChannel("Tea", "http://localhost/no-feed.xml");
        press(dialog("Failed to test/save RSS feed"), "OK");
        assertTrue(new RssChannelDAO().loadChannels().isEmpty());
    }

    @Test
    void publishingAccountsOfEachTypeAreAddedEditedAndDeleted() throws Exception {
        robot.clickOn("Publishing accounts");

        // WordPress needs a single dialog. Tumblr and Blogger each need a second step that takes
        // the redirect URL or a pasted code.
        choose("#publishingAccountType", "Wordpress");
        clickButton("Add account");
        DialogPane wordpress = dialog("Please provide URL for remote post publishing");
        fill(wordpress, Map.of("XML-RPC url", "http://localhost/wordpress/xmlrpc.php", "Username", "editor", "Password", "secret"));
        press(wordpress, "Next step");

        choose("#publishingAccountType", "Tumblr.com");
        clickButton("Add account");
        DialogPane tumblr = dialog("Set up a Tumblr application");
        fill(tumblr, Map.of("Consumer API key", "tkey", "Consumer API secret", "tsecret", "Account name (any)", "tumblr-me",
                "Tumblr blog name", "coffeeblog"));
        press(tumblr, "Next step");
        DialogPane tumblrRedirect = dialog("PLEASE PASTE THE URL");
        fill(tumblrRedirect, Map.of("URL", "http://www.tumblr.com/connect/login_success.html?oauth_token=t1&oauth_verifier=v1"));
        press(tumblrRedirect, "Next step");

        choose("#publishingAccountType", "Blogger.com");
        clickButton("Add account");
        DialogPane blogger = dialog("Set up a Blogger (Google) application");
        fill(blogger, Map.of("Consumer API key", "bkey", "Consumer API secret", "bsecret", "Account name (any)", "blogger-me",
                "Blog ID", "4242"));
        press(blogger, "Next step");
        DialogPane bloggerCode = dialog("Please paste the code here.");
        fill(bloggerCode, Map.of("Code", "4/any-code"));
        press(bloggerCode, "Next step");

        // Waits for all three new accounts before checking their labels, since they appear
        // asynchronously.
        waitUntil(() -> shownAccounts("#publishingAccountsPane").size() == 3);
        // Labels show the user name, the type, and a type-specific detail: the RPC URL, the blog
        // name in parentheses, or the blog id.
        assertTrue(shownAccounts("#publishingAccountsPane").containsAll(List.of(
                "(editor@Wordpress:http://localhost/wordpress/xmlrpc.php)", "(tumblr-me@Tumblr(coffeeblog))", "(blogger-me@Blogger:4242)")));
        // Both OAuth flows must leave a non-empty access token in the stored credentials.
        assertFalse(publishingAccount("tumblr").getCredentials().get("accessToken").isEmpty());
        assertFalse(publishingAccount("blogger").getCredentials().get("accessToken").isEmpty());

        // An edit keeps every key the poster reads, and the label follows the edit.
        Post post = new Post();
        // The same post is passed to all three posters. Each status callback is ignored.
        post.setTitle("Edited accounts still publish");
        post.setHtmlContent("<p>Still here</p>");
        editPublishingAccount("@Wordpress", "Username", "chief", "chief@Wordpress:http://localhost/wordpress/xmlrpc.php");
        WordpressPoster.post(post, publishingAccount("wordpress"), status -> { });
        // Only the newest request is checked, and it must carry the edited user name.
        assertTrue(lastReceived("wordpress-post").contains("user: chief"));

        editPublishingAccount("@Tumblr", "Tumblr blog name", "teablog", "tumblr-me@Tumblr(teablog)");
        TumblrPoster.post(post, publishingAccount("tumblr"), status -> { });
        assertTrue(lastReceived("tumblr-post").contains("teablog"));

        editPublishingAccount("@Blogger", "Blog ID", "4343", "blogger-me@Blogger:4343");
        BloggerPoster.post(post, publishingAccount("blogger"), status -> { });
        // The Blogger request must begin with the edited blog id.
        assertTrue(lastReceived("blogger-post").startsWith("blog: 4343"));

        // Deleting Blogger must leave two labels, and no stored account of that type.
        clickRowLink("#publishingAccountsPane", "@Blogger", "delete");
        press(dialog("Are you sure you want to remove that publishing account?"), "OK");
        waitUntil(() -> shownAccounts("#publishingAccountsPane").size() == 2);
        assertTrue(new PublishingAccountService().getStorage().loadItems().stream().noneMatch(a -> a.getAccountTypeCode().equals("blogger")));

        assertEmptiedRowsShowNothing(robot.lookup("#publishingAccountsPane .list-view").query());
    }

    @Test
    void distributionProfilesAreCreatedClonedAndRemovedWithTheirAccounts() throws Exception {
        robot.clickOn("Distribution profiles");
        // A profile is created, then selected, so that the accounts added next belong to "Main".
        clickButton("New profile");
        DialogPane profile = dialog("Please enter a name of newly created distribution profile");
        fill(profile, Map.of("Profile name", "Main"));
        press(profile, "Save");
        press(dialog("Profile created"), "OK");
        choose("#distributionProfileChoiceBox", "Main");

        choose("#distributionAccountType", "Twitter");
        clickButton("Add account to profile");
        DialogPane twitter = dialog("Set up a Twitter application");
        fill(twitter, Map.of("Consumer API key", "wkey", "Consumer API secret", "wsecret", "Account name (any)", "tweeter"));
        press(twitter, "Next step");
        DialogPane twitterCode = dialog("Please paste the code here.");
        fill(twitterCode, Map.of("Code", "1234567"));
        press(twitterCode, "Next step");
        press(dialog("Distribution account has been saved."), "OK");

        choose("#distributionAccountType", "LinkedIn");
        clickButton("Add account to profile");
        DialogPane linkedin = dialog("Set up a LinkedIn application");
        fill(linkedin, Map.of("Consumer API key", "lkey", "Consumer API secret", "lsecret", "Account name (any)", "linked"));
        press(linkedin, "Next step");
        DialogPane linkedinCode = dialog("Please paste the code here.");
        fill(linkedinCode, Map.of("Code", "7654321"));
        press(linkedinCode, "Next step");
        press(dialog("Distribution account has been saved."), "OK");
        // Both new distribution accounts must be listed before either one is edited.
        waitUntil(() -> shownAccounts("#distributionAccountsPane").containsAll(List.of("(tweeter@Twitter)", "(linked@LinkedIn)")));

        clickRowLink("#distributionAccountsPane", "@Twitter", "edit");
        DialogPane twitterEdit = dialog("Please update details required to distribute to target site");
        fill(twitterEdit, Map.of("Account name (any)", "tweeter2"));
        press(twitterEdit, "Save");
        waitUntil(() -> shownAccounts("#distributionAccountsPane").contains("(tweeter2@Twitter)"));
        // The edited Twitter account is read back from storage for profile "Main", and its label
        // must reflect the new name.
        Account edited = new DistributionAccountService().getAccountsForProfile("Main").stream()
                .filter(a -> a.getAccountTypeCode().equals("twitter")).findFirst().orElseThrow();
        assertEquals("tweeter2@Twitter", edited.toString());
        // The edited account is passed to TwitterPoster with an empty description. The call must
        // complete with the edited credentials.
        TwitterPoster.postTweet("Edited", "", "http://localhost/x", edited, status -> { });

        clickRowLink("#distributionAccountsPane", "@LinkedIn", "edit");
        DialogPane linkedinEdit = dialog("Please update details required to distribute to target site");
        fill(linkedinEdit, Map.of("Account name (any)", "linked2"));
        press(linkedinEdit, "Save");
        waitUntil(() -> shownAccounts("#distributionAccountsPane").contains("(linked2@LinkedIn)"));
        LinkedInPoster.post("Edited", "still shared", "http://localhost/x", new DistributionAccountService().getAccountsForProfile("Main")
                .stream().filter(a -> a.getAccountTypeCode().equals("linkedin")).findFirst().orElseThrow(), status -> { });

        clickButton("Clone profile");
        // The clone prompt names how many accounts will be copied and from which profile.
        DialogPane clone = dialog("Please enter a name of new profile for cloning 2 accounts from: Main");
        fill(clone, Map.of("Profile name", "Copy"));
        press(clone, "Clone");
        press(dialog("Accounts has been cloned."), "OK");
        // After cloning, "Copy" holds two accounts and "Main" still holds its own two.
        assertEquals(2, new DistributionAccountService().getAccountsForProfile("Copy").size());
        assertEquals(2, new DistributionAccountService().getAccountsForProfile("Main").size());

        choose("#distributionProfileChoiceBox", "Copy");
        clickButton("Remove profile");
        // Removing a profile asks for confirmation with its account count, then deletes the
        // accounts and drops the profile from the choice box.
        press(dialog("Please confirm deletion of 2 accounts in profile: Copy"), "OK");
        press(dialog("Accounts and profile have been deleted."), "OK");
        assertTrue(new DistributionAccountService().getAccountsForProfile("Copy").isEmpty());
        assertFalse(((ChoiceBox<String>) node("#distributionProfileChoiceBox")).getItems().contains("Copy"));

        choose("#distributionProfileChoiceBox", "Main");
        // After "Main" is selected again, deleting LinkedIn must leave only the renamed Twitter
        // account.
        clickRowLink("#distributionAccountsPane", "@LinkedIn", "delete");
        press(dialog("Are you sure you want to remove that distribution account?"), "OK");
        waitUntil(() -> shownAccounts("#distributionAccountsPane").equals(List.of("(tweeter2@Twitter)")));
    }
}
