/*
 * Drives the content builder workspace through its user interface. The program runs against a
 * prepared working folder in which rss.json files two feeds under Coffee: one served at localhost
 * and one read from a file written beside it. The tests list feed posts, run web and video
 * searches with paging, follow the SEO score checks, add images, links and pasted text to the HTML
 * editor, and save posts. Each test starts from a cleared form, and lookups use the waiting
 * helpers of ProgramTestSupport.
 */
package com.mideren.curation.contentbuilder.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mideren.curation.ProgramTestSupport;
import com.mideren.curation.common.util.TextUtils;
import com.mideren.curation.contentbuilder.model.ExternalPost;
import com.mideren.curation.contentbuilder.model.Post;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.web.HTMLEditor;
import javafx.scene.web.WebView;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ContentBuilderControllerTest extends ProgramTestSupport {

    /**
     * This is a file URI, so the program reads this feed from disk. It also serves as the text by
     * which the channel is clicked.
     */
    private static final String FEED_WITHOUT_A_DESCRIPTION = Paths.get("partly-described.xml").toUri().toString();

    @BeforeAll
    static void start() throws Exception {
        clearWorkingFolder();
        // The feed file and rss.json are written before startProgram, so both are in place when
        // the program first runs. The Black tea item has no description element, which the second
        // test relies on.
        Files.writeString(Paths.get("partly-described.xml"), "<rss version=\"2.0\"><channel><title>Tea</title>"
                + "<link>http://localhost/</link><description>Tea</description>"
                + "<item><title>Green tea</title><link>http://localhost/green</link><description>Steeped</description></item>"
                + "<item><title>Black tea</title><link>http://localhost/black</link></item></channel></rss>");
        // Both channels share the Coffee category, and each is clicked later by its URL text.
        Files.writeString(Paths.get("rss.json"), "[{\"category\":\"Coffee\",\"url\":\"http://localhost/feed.xml\"},"
                + "{\"category\":\"Coffee\",\"url\":\"" + FEED_WITHOUT_A_DESCRIPTION + "\"}]");
        startProgram();
        // The workspace is opened once here, and all the tests below run inside it.
        robot.clickOn("#buttonContentBuilder");
    }

    @BeforeEach
    void emptyForm() {
        // Clear empties the title, seed and editor, so text typed by one test does not change the
        // score or the save of the next.
        robot.clickOn("Clear");
    }

    private static List<ExternalPost> shownPosts() {
        ListView<ExternalPost> list = robot.lookup("#externalPostsResultsPane .list-view").query();
        return list.getItems();
    }

    /**
     * Runs the action and waits until it has put a new list of posts in place of the last one.
     */
    private static List<ExternalPost> newPostsAfter(Runnable action) throws Exception {
        // The current list node is kept, or null when no results have been shown yet. The wait
        // below then needs a different node, so results from a previous search cannot pass as new
        // ones.
        Node before = robot.lookup("#externalPostsResultsPane .list-view").tryQuery().orElse(null);
        action.run();
        // The new list counts only once the pane holding it is visible as well.
        waitUntil(() -> robot.lookup("#externalPostsResultsPane .list-view").tryQuery().filter(list -> list != before).isPresent()
                && ((Node) node("#externalPostsResultsPane")).isVisible());
        return shownPosts();
    }

    private static List<ExternalPost> search(String source, String query) throws Exception {
        // The source is chosen before typing. The field is cleared so the new query does not
        // append to an earlier one.
        choose("#googleQueryComboBox", source);
        TextField queryField = node("#googleQueryTextField");
        robot.interact(queryField::clear);
        // Pressing Enter in the field starts the search, and newPostsAfter waits for the list that
        // search produces.
        return newPostsAfter(() -> robot.clickOn(queryField).write(query).type(KeyCode.ENTER));
    }

    private static HTMLEditor editor() {
        return node("#htmlEditor");
    }

    @Test
    void clickedRssChannelListsTheFeedsPosts() throws Exception {
        List<ExternalPost> posts = newPostsAfter(() -> robot.clickOn("http://localhost/feed.xml"));
        // The served feed has 11 items, each with a localhost link and a non-empty description.
        assertEquals(11, posts.size());
        assertTrue(posts.stream().allMatch(p -> p.getUrl().startsWith("http://localhost/") && !p.getDescription().isEmpty()));

        assertEmptiedRowsShowNothing(robot.lookup("#externalPostsResultsPane .list-view").query());
    }

    @Test
    void feedEntryWithoutADescriptionIsListedWithTheOthers() throws Exception {
        List<ExternalPost> posts = newPostsAfter(() -> robot.clickOn(FEED_WITHOUT_A_DESCRIPTION));
        // The item without a description stays in feed order, with an empty string as its
        // description.
        assertEquals(List.of("Green tea", "Black tea"), posts.stream().map(ExternalPost::getTitle).collect(Collectors.toList()));
        assertEquals("", posts.get(1).getDescription());
    }

    @Test
    void webSearchShowsResultsAndFetchesTheNextPage() throws Exception {
        List<String> firstPage = search("Google", "coffee").stream().map(ExternalPost::getUrl).collect(Collectors.toList());
        // The first page holds 4 results plus a fifth entry whose URL is fetchmore, which is the
        // Fetch more row clicked next.
        assertEquals(5, firstPage.size());
        assertEquals("fetchmore", firstPage.get(4));

        List<ExternalPost> secondPage = newPostsAfter(() -> robot.clickOn("Fetch more"));
        assertEquals(5, secondPage.size());
        // Only the first page's 4 real results are compared. None of them may appear again on the
        // second page.
        assertTrue(secondPage.stream().noneMatch(p -> firstPage.subList(0, 4).contains(p.getUrl())));
    }

    @Test
    void blankSearchQueryWarns() throws Exception {
        ((TextField) node("#googleQueryTextField")).clear();
        // The field was cleared directly, so Search runs on a blank query and must raise the
        // warning.
        clickButton("Search");
        press(dialog("Please type in the search query"), "OK");
    }

    @Test
    void videoResultIsPreviewedAndEmbeddedIntoTheEditor() throws Exception {
        List<ExternalPost> videos = search("YouTube", "coffee");
        assertEquals(2, videos.size());
        ExternalPost video = videos.get(0);

        robot.clickOn(video.getTitle());
        WebView preview = node("#webView");
        // The preview counts as loaded once the web view's location equals the video URL and the
        // embed button shows.
        waitUntil(() -> video.getUrl().equals(preview.getEngine().getLocation())
                && ((Button) node("#embedButton")).isVisible());
        assertEquals("+ EMBED VIDEO", ((Button) node("#embedButton")).getText());

        // The editor's web view is clicked first, so it holds the focus when the embed runs.
        robot.clickOn(editor().lookup("WebView"));
        robot.clickOn("#embedButton");
        // The id is the value of the v parameter. For example, watch?v=abc123&t=5 gives abc123,
        // which the embed's src must contain.
        String code = video.getUrl().replaceAll(".*v=([^&=]+).*", "$1");
        waitUntil(() -> editor().getHtmlText().contains("src=\"https://www.youtube.com/embed/" + code + "\""));
    }

    @Test
    void seoScoreRulesAndDensityFollowTheEditorAndSeed() throws Exception {
        // There are 150 filler words. With the h1's two words and the two coffees in the
        // paragraph, that makes 154 words.
        String words = "brewing water beans grind filter roast aroma cup morning taste ".repeat(15);
        robot.interact(() -> editor().setHtmlText("<h1>coffee guide</h1><p>coffee " + words + "<b>coffee</b></p>"));
        robot.clickOn("#postTitleTextField").write("A coffee guide");
        robot.clickOn("#seedTextField").write("coffee");

        // Checks 1, 3, 4 and 5 pass once title, seed and content are set. Check 6 stays off until
        // LSI words are given.
        waitUntil(() -> ((CheckBox) node("#seoScoreCheckbox1")).isSelected()
                && ((CheckBox) node("#seoScoreCheckbox3")).isSelected()
                && ((CheckBox) node("#seoScoreCheckbox4")).isSelected()
                && ((CheckBox) node("#seoScoreCheckbox5")).isSelected());
        assertFalse(((CheckBox) node("#seoScoreCheckbox6")).isSelected());
        // 3 of 154 words; more than 300 characters, the seed in b and in h1 give 3 points
        waitUntil(() -> ((Label) node("#keywordDensityLabel")).getText()
                .equals("Keyword density: " + String.format("%.1f", 300.0 / 154) + " %"));
        // The density waited for above is 300.0 / 154 ≈ 1.948, which %.1f prints as 1.9 with the
        // default locale's decimal mark.
        waitUntil(() -> ((Label) node("#seoScoreLabel")).getText().equals("Seo score: 3"));

        robot.clickOn("#setUpLsiKeywordsButton");
        DialogPane lsiDialog = dialog("Write your LSI keywords");
        // The dialog's text area takes one LSI word per line. Five lines give the count 5 in the
        // button label.
        robot.clickOn(robot.from(lsiDialog).lookup(".text-area").queryAs(Node.class))
                .write("water\nbeans\ngrind\nroast\naroma");
        press(lsiDialog, "OK");
        // With LSI words set, check 6 passes and the score rises from 3 to 4.
        waitUntil(() -> ((Button) node("#setUpLsiKeywordsButton")).getText().equals("Set up LSI words (5)")
                && ((CheckBox) node("#seoScoreCheckbox6")).isSelected()
                && ((Label) node("#seoScoreLabel")).getText().equals("Seo score: 4"));

        // Clearing the seed turns check 3 off and drops the score from 4 straight to 0, so every
        // point counted here depends on the seed.
        robot.interact(((TextField) node("#seedTextField"))::clear);
        waitUntil(() -> ((Label) node("#seoScoreLabel")).getText().equals("Seo score: 0")
                && !((CheckBox) node("#seoScoreCheckbox3")).isSelected());
    }

    @Test
    void imageAndLinkAreAddedToTheEditor() throws Exception {
        // The editor's web view is clicked first, so it holds the focus when the toolbar action
        // inserts the image.
        robot.clickOn(editor().lookup("WebView"));
        robot.clickOn("Add image");
        DialogPane imageDialog = dialog("Please enter image attributes");
        // Fields are found by prompt text, which must match the dialog's prompts exactly as
        // written there.
        fill(imageDialog, Map.of("Source (src) - url of the image", "http://localhost/cup.png", "Alternateive (alt)", "A cup"));
        press(imageDialog, "Add");
        // The editor's HTML must hold the img element with both attributes, src before alt.
        waitUntil(() -> editor().getHtmlText().contains("<img src=\"http://localhost/cup.png\" alt=\"A cup\">"));

        robot.clickOn(editor().lookup("WebView"));
        robot.clickOn("Add link");
        DialogPane linkDialog = dialog("Please enter link attributes");
        fill(linkDialog, Map.of("Anchor (link text)", "more coffee", "Href - destination url", "http://localhost/more",
                "Title of the linke", "More"));
        press(linkDialog, "Add");
        // The link is checked with href before title and the anchor text inside.
        waitUntil(() -> editor().getHtmlText().contains("<a href=\"http://localhost/more\" title=\"More\">more coffee</a>"));
    }

    @Test
    void pasteIntoTheEditorKeepsOnlyPlainText() throws Exception {
        robot.clickOn(editor().lookup("WebView"));
        Thread.sleep(2500);
        // Plain and HTML forms of the same text are put on the clipboard on the FX thread, so the
        // check below shows which form the editor took.
        robot.interact(() -> {
            ClipboardContent content = new ClipboardContent();
            content.putString("strong coffee");
            content.putHtml("<b>strong coffee</b>");
            Clipboard.getSystemClipboard().setContent(content);
        });
        robot.press(KeyCode.CONTROL).press(KeyCode.V).release(KeyCode.V).release(KeyCode.CONTROL);
        waitUntil(() -> editor().getHtmlText().contains("strong coffee"));
        // The bold markup of the HTML form must be absent, so only the plain string was inserted.
        assertFalse(editor().getHtmlText().contains("<b>strong coffee</b>"));
    }

    @Test
    void savedPostIsStoredUnderTheHashOfItsTitleAndClearEmptiesTheForm() throws Exception {
        robot.clickOn("#postTitleTextField").write("Morning coffee");
        robot.clickOn("#seedTextField").write("coffee");
        robot.interact(() -> editor().setHtmlText("<p>A cup of coffee</p>"));
        robot.clickOn("Save post");
        press(dialog("Post has been successfully saved"), "OK");

        // The post file is named after the SHA-256 hex of the title plus .json, so the test reads
        // it without listing the folder.
        Path stored = Paths.get("storage/posts", TextUtils.getSha256HexEncoded("Morning coffee") + ".json");
        // Reading the file back with Jackson confirms the stored JSON maps onto Post.
        Post post = new ObjectMapper().readValue(stored.toFile(), Post.class);
        assertEquals("Morning coffee", post.getTitle());
        assertEquals("coffee", post.getSeedKeyword());
        assertTrue(post.getHtmlContent().contains("A cup of coffee"));

        robot.clickOn("Clear");
        assertEquals("", ((TextField) node("#postTitleTextField")).getText());
        assertEquals("", ((TextField) node("#seedTextField")).getText());
        // After Clear, the editor no longer holds the saved text.
        assertFalse(editor().getHtmlText().contains("coffee"));
    }

    @Test
    void blankTitleWarnsAndSavesNothing() throws Exception {
        robot.interact(() -> editor().setHtmlText("<p>Untitled</p>"));
        // Start-up created storage/posts, so the folder can be listed before any save. An
        // unchanged count after the warning shows that nothing was written.
        long stored = Files.list(Paths.get("storage/posts")).count();
        robot.clickOn("Save post");
        press(dialog("Please fill in the post title"), "OK");
        assertEquals(stored, Files.list(Paths.get("storage/posts")).count());
    }
}
