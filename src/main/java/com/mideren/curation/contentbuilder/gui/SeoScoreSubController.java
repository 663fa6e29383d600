/*
 * Scores the HTML in an editor for SEO against a seed keyword and shows the result in six rule
 * checkboxes, a score label and a keyword-density label. init links each checkbox to a rule
 * method, sets the checkbox labels and starts a background schedule that queues
 * triggerSeoScoreCalculation on the FX thread. That method parses the editor HTML with Jsoup, runs
 * every rule and getContentScore against it, and batches the UI writes into one later FX task. The
 * seed and the post title come from two text fields, and the LSI keyword list comes from
 * ContentBuilderController.
 */
package com.mideren.curation.contentbuilder.gui;

import com.mideren.curation.contentbuilder.util.SeoAnalyzers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.web.HTMLEditor;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Polls the editor every 2 seconds: the executor hands each refresh to the FX thread, which reads
 * the editor and pushes checkbox states, the score and keyword density through Platform.runLater.
 */
public class SeoScoreSubController {

    private final HTMLEditor htmlEditor;
    private final Label seoScoreLabel;

    private final CheckBox seoScoreCheckbox1;
    private final CheckBox seoScoreCheckbox2;
    private final CheckBox seoScoreCheckbox3;
    private final CheckBox seoScoreCheckbox4;
    private final CheckBox seoScoreCheckbox5;
    private final CheckBox seoScoreCheckbox6;

    private final TextField postTitleTextField;
    private final TextField seedTextField;

    private final Label keywordDensityLabel;

    private final ContentBuilderController contentBuilderController;

    /**
     * Filled by init. This is a HashMap, so the order in which the checkboxes are updated is not
     * fixed.
     */
    private final Map<CheckBox, Function<Document, Boolean>> ruleMatchers = new HashMap<>();

    /**
     * A single scheduler thread; it only queues work on the FX thread and never touches controls
     * itself.
     */
    private final ScheduledExecutorService refreshExecutor = Executors.newSingleThreadScheduledExecutor();

    public SeoScoreSubController(HTMLEditor htmlEditor, Label seoScoreLabel,
                                 CheckBox seoScoreCheckbox1, CheckBox seoScoreCheckbox2, CheckBox seoScoreCheckbox3, CheckBox seoScoreCheckbox4,
                                 CheckBox seoScoreCheckbox5, CheckBox seoScoreCheckbox6,
                                 TextField postTitleTextField, TextField seedTextField, Label keywordDensityLabel, ContentBuilderController contentBuilderController) {
        this.htmlEditor = htmlEditor;
        this.seoScoreLabel = seoScoreLabel;
        this.seoScoreCheckbox1 = seoScoreCheckbox1;
        this.seoScoreCheckbox2 = seoScoreCheckbox2;
        this.seoScoreCheckbox3 = seoScoreCheckbox3;
        this.seoScoreCheckbox4 = seoScoreCheckbox4;
        this.seoScoreCheckbox5 = seoScoreCheckbox5;
        this.seoScoreCheckbox6 = seoScoreCheckbox6;
        this.postTitleTextField = postTitleTextField;
        this.seedTextField = seedTextField;
        this.contentBuilderController = contentBuilderController;
        this.keywordDensityLabel = keywordDensityLabel;
    }

    /**
     * Refreshes check rules only after this has run. Each call re-registers the rules and
     * schedules another 2-second refresh.
     */
    public void init() {
        ruleMatchers.put(seoScoreCheckbox1, this::hasTitleKeyword);
        ruleMatchers.put(seoScoreCheckbox2, this::hasInboundAndOutboundLinks);
        ruleMatchers.put(seoScoreCheckbox3, this::hasSeedWrappedInH1);
        ruleMatchers.put(seoScoreCheckbox4, this::hasKeywordInBegining);
        ruleMatchers.put(seoScoreCheckbox5, this::hasEnoughWords);
        ruleMatchers.put(seoScoreCheckbox6, this::hasEnoughLsiKeywords);

        // The label texts are queued on the FX thread, so they take effect even when init is
        // called from another thread.
        Platform.runLater(() -> {
            seoScoreCheckbox1.setText("Seed in title");
            seoScoreCheckbox2.setText("In&Out links");
            seoScoreCheckbox3.setText("Seed in H1");
            seoScoreCheckbox4.setText("Seed in first 100 words");
            seoScoreCheckbox5.setText("150 words");
            seoScoreCheckbox6.setText("5 LSI keywords");
        });

        bindSeoScoreRefresh();
    }

    private void bindSeoScoreRefresh() {
        // Fixed delay: the next refresh is handed on 2 s after the previous one was. A failing
        // refresh fails on the FX thread and does not cancel the later ones.
        refreshExecutor.scheduleWithFixedDelay(() -> Platform.runLater(this::triggerSeoScoreCalculation), 0, 2, TimeUnit.SECONDS);
    }

    /**
     * Runs on the FX thread, which reads the text fields and editor HTML; every UI write is
     * deferred to a later FX task.
     */
    public synchronized void triggerSeoScoreCalculation() {
        // Updates are collected as Runnables and run together in one FX task, so the checkboxes
        // and the score change in the same pulse.
        List<Runnable> guiUpdates = new ArrayList<>();

        // A blank or whitespace-only seed skips parsing entirely. The score shows 0 and every
        // checkbox is cleared, while the keyword density label keeps its last text.
        if (seedTextField.getText().trim().length() < 1) {
            guiUpdates.add(() -> seoScoreLabel.setText("Seo score: 0"));
            for (Map.Entry<CheckBox, Function<Document, Boolean>> matcher : ruleMatchers.entrySet()) {
                guiUpdates.add(() -> {
                    matcher.getKey().setSelected(false);
                });
            }
            Platform.runLater(() -> {
                guiUpdates.forEach(Runnable::run);
            });
            return;
        }

        // The HTML is parsed once, and the same Document feeds every rule and the score.
        Document doc = Jsoup.parse(htmlEditor.getHtmlText());
        for (Map.Entry<CheckBox, Function<Document, Boolean>> matcher : ruleMatchers.entrySet()) {
            // Rules are evaluated here; only the resulting booleans are captured for the FX
            // update.
            boolean checkResult = matcher.getValue().apply(doc);
            guiUpdates.add(() -> {
                matcher.getKey().setSelected(checkResult);
            });
        }
        // getContentScore also queues the density label update, which runs before the batched
        // updates below because it is posted first.
        int contentScore = getContentScore(doc);
        guiUpdates.add(() -> {
            seoScoreLabel.setText("Seo score: " + contentScore);
        });
        Platform.runLater(() -> {
            guiUpdates.forEach(Runnable::run);
        });
    }

    /**
     * This is a case-sensitive substring test on the trimmed fields. For example, the title "Best
     * Coffee Grinders" with the seed "coffee" gives false.
     */
    public boolean hasTitleKeyword(Document document) {
        return getPostTitle().contains(getSeed());
    }

    public boolean hasInboundAndOutboundLinks(Document document) {
        return false;
    }

    public boolean hasSeedWrappedInH1(Document document) {
        // The texts of all h1 elements are joined with spaces into one string. As a result, a seed
        // of "coffee grinders" also matches two headings "coffee" and "grinders".
        return document.getElementsByTag("h1").text().contains(getSeed());
    }

    public boolean hasKeywordInBegining(Document document) {
        // Uses the trimmed seed, as getSeed does, and looks within the first 150 words.
        return SeoAnalyzers.hasKeywordInBeginingWords(document, seedTextField.getText().trim(), 150);
    }

    public boolean hasEnoughWords(Document document) {
        return SeoAnalyzers.hasContentAtLeastWords(document, 150);
    }

    public boolean hasEnoughLsiKeywords(Document document) {
        // Reads the LSI keyword list from ContentBuilderController on every refresh, so the check
        // reflects the list as it currently stands.
        return SeoAnalyzers.hasEnoughLsiKeywords(document, contentBuilderController.getLsiKeywords(), 5);
    }

    private String getSeed() {
        return seedTextField.getText().trim();
    }

    private String getPostTitle() {
        return postTitleTextField.getText().trim();
    }

    /**
     * Sums points from SeoAnalyzers checks, for a total from 0 to 13. One point each comes from at
     * least 300 characters; the seed inside b, u, i, h1, h2, h3 and a tags; the seed in an a title
     * and an img alt attribute; and at least 5 LSI keywords. A keyword density in range adds 2
     * more.
     */
    public int getContentScore(Document document) {
        String keyword = seedTextField.getText().trim();
        List<String> lsiKeywords = contentBuilderController.getLsiKeywords();
        int score = 0;

        if (SeoAnalyzers.hasContentAtLeastCharacters(document, 300)) {
            score++;
        }
        if (SeoAnalyzers.hasKeywordInsideTag(document, keyword, "b")) {
            score++;
        }
        if (SeoAnalyzers.hasKeywordInsideTag(document, keyword, "u")) {
            score++;
        }
        if (SeoAnalyzers.hasKeywordInsideTag(document, keyword, "i")) {
            score++;
        }
        if (SeoAnalyzers.hasKeywordInsideTag(document, keyword, "h1")) {
            score++;
        }
        if (SeoAnalyzers.hasKeywordInsideTag(document, keyword, "h2")) {
            score++;
        }
        if (SeoAnalyzers.hasKeywordInsideTag(document, keyword, "h3")) {
            score++;
        }
        if (SeoAnalyzers.hasKeywordInsideTag(document, keyword, "a")) {
            score++;
        }
        if (SeoAnalyzers.hasKeywordInsideTagAttribute(document, keyword, "a", "title")) {
            score++;
        }
        if (SeoAnalyzers.hasKeywordInsideTagAttribute(document, keyword, "img", "alt")) {
            score++;
        }
        double keywordDensity = SeoAnalyzers.getKeywordDensity(document, keyword);
        // The density is a fraction shown as a percent; for example, 0.032 displays "Keyword
        // density: 3.2 %". This label is updated through its own runLater, separate from the batch
        // in triggerSeoScoreCalculation.
        Platform.runLater(() -> {
            keywordDensityLabel.setText("Keyword density: " + String.format("%.1f", keywordDensity * 100) + " %");
        });
        // The band is open at the bottom and closed at the top: 0.025 earns nothing, 0.045 earns 2
        // and 0.046 earns nothing.
        if (keywordDensity > 0.025 && keywordDensity <= 0.045) {
            score += 2;
        }
        // This is the same test as the sixth checkbox, so a document that ticks that box also
        // gains a point here.
        if (SeoAnalyzers.hasEnoughLsiKeywords(document, lsiKeywords, 5)) {
            score++;
        }

        return score;
    }

}
