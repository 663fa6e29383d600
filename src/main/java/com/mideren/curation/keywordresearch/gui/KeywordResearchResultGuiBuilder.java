/*
 * Turns a KeywordResearchResult into a node tree. Each origin keyword in the result map becomes a
 * TitledPane in an accordion held by a vertically scrolling pane, with a row of hyperlinks below.
 * Each hyperlink's text comes from getShortCutLetters for that keyword. Clicking a link expands
 * its pane and scrolls to it through ensureVisible. Suggestion rows are drawn by one shared cell
 * factory whose cells show the keyword in a read-only field, followed by a label pair for each
 * additional detail.
 */
package com.mideren.curation.keywordresearch.gui;

import com.mideren.curation.keywordresearch.model.KeywordResearchResult;
import com.mideren.curation.keywordresearch.model.KeywordSuggestion;

import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Accordion;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.springframework.stereotype.Service;

@Service
public class KeywordResearchResultGuiBuilder  {

    /**
     * The factory keeps no state and returns a new cell on each call, so every list can share it.
     */
    private final KeywordSuggestionListCellFactory cellFactory = new KeywordSuggestionListCellFactory();

    public Node buildResultGui(KeywordResearchResult result) {
        VBox resultsContainer = new VBox();
        ScrollPane scrollPane = new ScrollPane();
        scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        Accordion accordion = new Accordion();
        FlowPane lettersPane = new FlowPane();
        for(Map.Entry<String, List<KeywordSuggestion>> entry: result.getResults().entrySet()) {
            ListView<KeywordSuggestion> list = new ListView<>();
            ObservableList<KeywordSuggestion> items = FXCollections.observableArrayList(entry.getValue());
            list.setItems(items);
            // A fixed 25-pixel row and a preferred height of count × 25 make each list tall enough
            // to show every row, so only the outer pane scrolls. For example, 8 suggestions give
            // 200 pixels.
            list.setFixedCellSize(25);
            list.setPrefHeight(items.size() * 25);
            list.setCellFactory(cellFactory);

            TitledPane originKeywordPane = new TitledPane(entry.getKey(), list);
            accordion.getPanes().add(originKeywordPane);
            accordion.setPrefWidth(3000);
            Hyperlink letterHyperlink = new Hyperlink(result.getShortCutLetters().get(entry.getKey()));
            lettersPane.getChildren().add(letterHyperlink);
            // The lambda captures this iteration's pane, so each letter opens its own group.
            letterHyperlink.setOnAction(event -> {
                accordion.setExpandedPane(originKeywordPane);
                ensureVisible(scrollPane, originKeywordPane);
            });
        }
        // The first group starts expanded. An empty result leaves the accordion with no panes and
        // nothing expanded.
        if (!accordion.getPanes().isEmpty()) {
            accordion.setExpandedPane(accordion.getPanes().get(0));
        }
        scrollPane.setContent(accordion);
        resultsContainer.getChildren().add(scrollPane);
        // The scroll pane takes the spare height, keeping the letters row at the bottom.
        VBox.setVgrow(scrollPane, Priority.ALWAYS);
        resultsContainer.getChildren().add(lettersPane);
        return resultsContainer;
    }

    private static void ensureVisible(ScrollPane pane, Node node) {
        // The pane's top offset is turned into a fraction of the content height, which suits the
        // default 0 to 1 vvalue range. A pane at y 250 in content 1000 high gives 0.25.
        double height = pane.getContent().getBoundsInLocal().getHeight();
        double y = node.getBoundsInParent().getMinY();
        pane.setVvalue(y/ height);
        node.requestFocus();
    }

    private static class KeywordSuggestionListCell extends ListCell<KeywordSuggestion> {
        public KeywordSuggestionListCell() {
            super();
        }

        @Override
        protected void updateItem(KeywordSuggestion item, boolean empty) {
            // The super call must come first so the cell's item and empty state are updated before
            // the graphic is rebuilt.
            super.updateItem(item, empty);
            // Reused cells that become empty lose their previous graphic.
            if(item == null) {
                setText(null);
                setGraphic(null);
                return;
            }

            // A fresh row of nodes is built on every update, with 20 pixels between children.
            HBox hbox = new HBox(20);
            TextField txf = new TextField(item.getKeyword());
            txf.setMinWidth(250);
            txf.setStyle("-fx-font-weight: bold");
            txf.setEditable(false);
            txf.setOnMouseClicked(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    // A single primary click selects the whole keyword, which makes it easy to
                    // copy from the read-only field.
                    if(event.getClickCount() == 1 && event.getButton().equals(MouseButton.PRIMARY)) {
                        txf.selectAll();
                    }
                }
            });
            hbox.getChildren().add(txf);
            // Details appear in the map's iteration order. Each value is turned into text by
            // concatenation, so null shows as "null".
            for(Map.Entry<String, Object> detail: item.getAdditionalDetails().entrySet()) {
                Label detailLabel = new Label(detail.getKey() + ": ");
                detailLabel.setStyle("-fx-font-weight: bold");
                Label detailLabelValue = new Label("" + detail.getValue());
                detailLabelValue.setMinWidth(40);
                detailLabelValue.setContentDisplay(ContentDisplay.LEFT);
                detailLabelValue.setAlignment(Pos.BASELINE_LEFT);
                hbox.getChildren().add(detailLabel);
                hbox.getChildren().add(detailLabelValue);
                detailLabel.setMinWidth(40);
            }
            // The text is cleared so that only the graphic is shown.
            setText(null);
            setGraphic(hbox);
        }
    }


    /**
     * Installed as the cell factory on every suggestion list, it gives each list cell that the
     * list requests a new KeywordSuggestionListCell.
     */
    private static class KeywordSuggestionListCellFactory implements Callback<ListView<KeywordSuggestion>, ListCell<KeywordSuggestion>> {
        public KeywordSuggestionListCellFactory() {
            super();
        }

        @Override
        public ListCell<KeywordSuggestion> call(ListView<KeywordSuggestion> param) {
            return new KeywordSuggestionListCell();
        }
    }
}
