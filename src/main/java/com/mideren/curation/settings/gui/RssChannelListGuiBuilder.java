/*
 * Builds a scrollable accordion of RSS channels, with one titled pane per category that holds a
 * list of that category's channel URLs. buildChannelsByCategories groups the channels in
 * first-seen category order and sorts each group by URL. buildGui then creates one list per group,
 * and all the lists share one cell factory. Deleting and selecting are optional: a null deleter
 * hides the delete links, and a null selection consumer leaves the lists without a click handler.
 * The result is a VBox anchored to all four sides of an enclosing AnchorPane.
 */
package com.mideren.curation.settings.gui;

import com.mideren.curation.settings.model.RssChannel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Accordion;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.springframework.stereotype.Service;

@Service
public class RssChannelListGuiBuilder {

    public Node buildGui(List<RssChannel> channels,
                              Consumer<RssChannel> channelDeleter,
                              Consumer<RssChannel> selectedChannelConsumer
    ) {
        // One factory serves every category list, so every row gets the same deleter.
        final RssChannelCellFactory cellFactory = new RssChannelCellFactory(channelDeleter);
        final VBox channelListContainer = new VBox();

        ScrollPane scrollPane = new ScrollPane();
        scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.AS_NEEDED);
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);

        Accordion accordion = new Accordion();


        Map<String, List<RssChannel>> channelsByCategories = buildChannelsByCategories(channels);

        for (Map.Entry<String,List<RssChannel>> channelsInCategory : channelsByCategories.entrySet()) {
            final ListView<RssChannel> list = new ListView<>();

            ObservableList<RssChannel> items =
                    FXCollections.observableArrayList(channelsInCategory.getValue());


            list.setItems(items);
            list.setFixedCellSize(25);
            // The preferred height equals the number of rows times the 25-pixel fixed cell size;
            // for example, 4 channels give 100 pixels. Each list therefore shows all its rows, and
            // scrolling is left to the outer ScrollPane.
            list.setPrefHeight(items.size() * 25);
            list.setCellFactory(cellFactory);
            // Titles carry the group size; a category "news" holding 3 channels reads "news (3)".
            TitledPane categoryPane = new TitledPane(
                    channelsInCategory.getKey() + " (" + channelsInCategory.getValue().size() + ")",
                    list);
            accordion.getPanes().add(categoryPane);
            accordion.setPrefWidth(1555);
            if (selectedChannelConsumer != null) {
                setUpChannelSelectionListener(list, selectedChannelConsumer);
            }
        }

        // The guard is needed because an empty channel list produces no panes, and get(0) on an
        // empty list would throw. Otherwise the first category starts expanded.
        if (accordion.getPanes().size() > 0) {
            accordion.setExpandedPane(accordion.getPanes().get(0));
        }
        scrollPane.setContent(accordion);



        channelListContainer.getChildren().add(scrollPane);
        AnchorPane.setLeftAnchor(channelListContainer, 0.0);
        AnchorPane.setRightAnchor(channelListContainer, 0.0);
        AnchorPane.setBottomAnchor(channelListContainer, 0.0);
        AnchorPane.setTopAnchor(channelListContainer, 0.0);
        // Letting the ScrollPane grow vertically makes it fill the container's height instead of
        // keeping its preferred size.
        VBox.setVgrow(scrollPane, Priority.ALWAYS);


        return channelListContainer;
    }

    /**
     * The handler fires on any click in the list and passes on whatever item is selected at that
     * moment. Clicks made while nothing is selected are dropped by the Optional.
     */
    private void setUpChannelSelectionListener(ListView<RssChannel> listView, Consumer<RssChannel> selectedChannelConsumer) {
        listView.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                Optional.ofNullable(listView.getSelectionModel().getSelectedItem()).ifPresent(selectedChannelConsumer);
            }
        });
    }

    /**
     * LinkedHashMap keeps categories in the order they first appear; channels in categories A, B,
     * A give pane A and then pane B, with A holding two channels. Each group is then sorted by URL
     * in natural String order.
     */
    private Map<String, List<RssChannel>> buildChannelsByCategories(List<RssChannel> channels) {
        Map<String, List<RssChannel>> result = new LinkedHashMap<>();
        for (RssChannel channel: channels) {
            List<RssChannel> channelsInCategory = result.computeIfAbsent(channel.getCategory(), c -> new ArrayList<>());
            channelsInCategory.add(channel);
        }
        result.values().forEach(l -> l.sort(Comparator.comparing(RssChannel::getUrl)));
        return result;
    }

    private static class RssChannelCellFactory implements Callback<ListView<RssChannel>, ListCell<RssChannel>> {

        private final Consumer<RssChannel> channelDeleter;

        public RssChannelCellFactory(Consumer<RssChannel> channelDeleter) {
            this.channelDeleter = channelDeleter;
        }

        @Override
        public ListCell<RssChannel> call(ListView<RssChannel> param) {
            return new RssChannelListCell(channelDeleter);
        }
    }

    private static class RssChannelListCell extends ListCell<RssChannel> {

        private final Consumer<RssChannel> channelDeleter;

        public RssChannelListCell(Consumer<RssChannel> channelDeleter) {
            this.channelDeleter = channelDeleter;
        }

        @Override
        protected void updateItem(RssChannel item, boolean empty) {
            super.updateItem(item, empty);
            if (item == null) {
                setText(null);
                setGraphic(null);
                return;
            }

            HBox hbox = new HBox(20.0);

            Label keywordLabel = new Label(item.getUrl());
            keywordLabel.setStyle("-fx-font-weight: bold");
            hbox.getChildren().add(keywordLabel);

            // With no deleter, the row shows only the bold URL.
            if (channelDeleter != null) {
                Hyperlink deleteHyperLink = new Hyperlink("delete");
                hbox.getChildren().add(deleteHyperLink);
                deleteHyperLink.setOnAction(event -> channelDeleter.accept(item));
            }

            setText(null);
            setGraphic(hbox);
        }
    }
}
