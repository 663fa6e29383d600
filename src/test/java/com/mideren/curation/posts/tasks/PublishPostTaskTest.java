/*
 * Stores four publishing accounts and six posts before the program starts. The accounts are
 * WordPress, Tumblr, Blogger, and a second WordPress whose RPC path does not exist. The test then
 * answers the three startup dialogs in order and checks three things: the task monitor rows, what
 * each service received, and the published flags in storage. Five posts were due an hour ago, but
 * one points at an account id that does not exist. That leaves 4 to confirm. The post due in an
 * hour is not offered.
 */
package com.mideren.curation.posts.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mideren.curation.ProgramTestSupport;
import com.mideren.curation.contentbuilder.model.Post;
import com.mideren.curation.contentbuilder.service.PostService;
import com.mideren.curation.settings.model.Account;
import com.mideren.curation.settings.service.PublishingAccountService;
import com.mideren.curation.settings.util.PublishingAccountTypeFactory;
import com.mideren.curation.taskmonitor.model.TaskMonitor;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import javafx.scene.control.TableView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Posts due at start are offered for publishing, and each goes through its account type's poster
 * to the stand-in of that service.
 */
class PublishPostTaskTest extends ProgramTestSupport {

    @BeforeAll
    static void start() throws Exception {
        clearWorkingFolder();
        Files.createDirectories(Paths.get("storage/publishingaccounts"));
        PublishingAccountService accounts = new PublishingAccountService();
        Account wordpress = storeAccount(accounts.getStorage(), PublishingAccountTypeFactory.wordpressType(), null,
                Map.of("rpcUrl", "http://localhost/wordpress/xmlrpc.php", "username", "editor", "password", "secret"));
        Account tumblr = storeAccount(accounts.getStorage(), PublishingAccountTypeFactory.tumblrType(), null,
                Map.of("consumerApiKey", "k", "consumerApiSecret", "s", "accessToken", "t", "accessTokenSecret", "ts",
                        "user", "me", "blogName", "coffeeblog"));
        Account blogger = storeAccount(accounts.getStorage(), PublishingAccountTypeFactory.bloggerType(), null,
                Map.of("consumerApiKey", "k", "consumerApiSecret", "s", "accessToken", "t", "accessTokenSecret", "",
                        "user", "me", "blogId", "4242"));
        Account unreachable = storeAccount(accounts.getStorage(), PublishingAccountTypeFactory.wordpressType(), null,
                Map.of("rpcUrl", "http://localhost/no-wordpress/xmlrpc.php", "username", "editor", "password", "secret"));
        // 3600_000 ms is one hour, so these posts are already due when the program starts.
        long anHourAgo = System.currentTimeMillis() - 3600_000;
        storePost("Due on WordPress", anHourAgo, wordpress.getId());
        storePost("Due on Tumblr", anHourAgo, tumblr.getId());
        storePost("Due on Blogger", anHourAgo, blogger.getId());
        storePost("Due on an unreachable WordPress", anHourAgo, unreachable.getId());
        // No stored account has this id. This post produces the "Cannot find account" dialog and
        // is left out of the 4 to publish.
        storePost("Due on a removed account", anHourAgo, "removed-account-id");
        storePost("Later on WordPress", System.currentTimeMillis() + 3600_000, wordpress.getId());
        startProgram();
    }

    @Test
    void duePostsArePromptedAtStartAndPublishedThroughTheMonitor() throws Exception {
        // The three dialogs are answered in the order they appear: the due-posts notice, the
        // missing account, then the confirmation.
        press(dialog("There are posts scheduled to be already posted"), "OK");
        press(dialog("Cannot find account for post: Due on a removed account"), "OK");
        press(dialog("Please confirm publishing of 4 posts"), "OK");

        TableView<TaskMonitor> monitor = node("#taskTableView");
        // Rows are counted before waiting, so all four tasks must already be listed right after
        // the confirmation.
        assertEquals(4, monitor.getItems().size());
        waitUntil(() -> monitor.getItems().stream().noneMatch(row -> row.getStatus().get().matches("In queue|Working...")));
        for (TaskMonitor row : monitor.getItems()) {
            // Only the unreachable WordPress row may end as "Error.", with a detailed status
            // starting "Error posting to wordpress". Every other row must be "Success." and must
            // not start with that prefix.
            boolean unreachableRow = row.getName().contains("unreachable");
            assertEquals(unreachableRow ? "Error." : "Success.", row.getStatus().get(), row.getName());
            assertEquals(unreachableRow, row.getDetailedStatus().get().startsWith("Error posting to wordpress"), row.getName());
        }

        assertTrue(received("wordpress-post").stream().anyMatch(post -> post.contains("Due on WordPress")));
        assertTrue(received("tumblr-post").stream().anyMatch(post -> post.contains("Due on Tumblr")));
        // The Blogger check matches the "title: " prefix rather than the bare title.
        assertTrue(received("blogger-post").stream().anyMatch(post -> post.contains("title: Due on Blogger")));

        List<Post> posts = new PostService().getStorage().loadItems();
        for (Post post : posts) {
            // Marked published before its task runs, so the failed one is too.
            boolean published = post.getTitle().startsWith("Due on ") && !post.getTitle().contains("removed");
            assertEquals(published, post.isPublished(), post.getTitle());
            // A cleared schedule is checked only on published posts.
            if (published) {
                assertNull(post.getScheduledMillis());
            }
        }
        closeMonitor();
    }
}
