/*
 * Builds a JavaFX list of external posts in which each row shows a bold title link, an "open in
 * browser" link and a wrapped description, and can be dragged out as an HTML link. buildGui copies
 * the posts into an observable list and can append a sentinel post whose url is "fetchmore". It
 * then installs a cell factory that hands the URL consumer and the fetch-more callback to every
 * cell it creates. Each cell rebuilds its graphic in updateItem, where the sentinel becomes a
 * "Fetch more" button, and attaches the drag handler to that new graphic.
 */
package com.mideren.curation.contentbuilder.gui;

import com.mideren.curation.CurationApp;
import com.mideren.curation.common.fx.NullMultipleSelectionModel;
import com.mideren.curation.contentbuilder.model.ExternalPost;

import java.util.List;
import java.util.function.Consumer;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.util.Callback;

import org.apache.commons.lang3.StringEscapeUtils;
import org.springframework.stereotype.Service;

@Service
public class ExternalPostListGuiBuilder {

    public Node buildGui(List<ExternalPost> externalPosts, Consumer<String> clickedUrlConsumer, Runnable fetchMoreHandler, boolean createFetchMoreButton) {
        ListView<ExternalPost> list = new ListView<>();
        list.setSelectionModel(new NullMultipleSelectionModel<>());

        ExternalPostCellFactory externalPostCellFactory = new ExternalPostCellFactory(clickedUrlConsumer, fetchMoreHandler);
        // The posts are copied into a new observable list, so appending the sentinel below leaves
        // the caller's list unchanged.
        ObservableList<ExternalPost> items = FXCollections.observableArrayList(externalPosts.toArray(new ExternalPost[0]));
        // updateItem recognises the sentinel only by its url "fetchmore". Its title "FETCH MORE"
        // is never drawn and appears only in drag content, while its empty description still adds
        // an empty Text under the button.
        if (createFetchMoreButton) items.add(new ExternalPost("fetchmore", "FETCH MORE", ""));
        list.setItems(items);
        list.setCellFactory(externalPostCellFactory);
        return list;
    }

    /**
     * Each call creates one ExternalPostListCell and passes it the ListView the call is made for,
     * so the cell can tie its description width to that list.
     */
    private static class ExternalPostCellFactory implements Callback<ListView<ExternalPost>, ListCell<ExternalPost>> {

        private final Consumer<String> clickedUrlConsumer;
        private final Runnable fetchMoreHandler;

        public ExternalPostCellFactory(Consumer<String> clickedUrlConsumer, Runnable fetchMoreHandler) {
            this.clickedUrlConsumer = clickedUrlConsumer;
            this.fetchMoreHandler = fetchMoreHandler;
        }

        @Override
        public ListCell<ExternalPost> call(ListView<ExternalPost> param) {
            return new ExternalPostListCell(param, clickedUrlConsumer, fetchMoreHandler);
        }
    }

    private static class ExternalPostListCell extends ListCell<ExternalPost> {

        /**
         * Used only for its width, which drives how wide the description wraps.
         */
        private final ListView<ExternalPost> listView;

        private final Consumer<String> clickedUrlConsumer;

        private final Runnable fetchMoreHandler;

        public ExternalPostListCell(ListView<ExternalPost> listView, Consumer<String> clickedUrlConsumer, Runnable fetchMoreHandler) {
            this.listView = listView;
            this.clickedUrlConsumer = clickedUrlConsumer;
            this.fetchMoreHandler = fetchMoreHandler;
        }

        @Override
        protected void updateItem(ExternalPost item, boolean empty) {
            super.updateItem(item, empty);

            // Empty or reused cells are cleared here, as super.updateItem keeps text and graphic;
            // without that a recycled cell would keep its old content.
            if (item == null) {
                setText(null);
                setGraphic(null);
                return;
            }

            // A new VBox is built on every update, so the previous item's handlers are dropped
            // with the old graphic instead of piling up. The spacing of 20 given to the
            // constructor is replaced by 0 on the next line.
            VBox vbox = new VBox(20);
            vbox.setSpacing(0);

            // Any item whose url equals "fetchmore" is drawn as the button. Because equals is
            // called on the url, every item here must have a non-null url.
            if (item.getUrl().equals("fetchmore")) {
                Button button = new Button("Fetch more");
                button.setOnAction(event -> fetchMoreHandler.run());
                vbox.getChildren().add(button);
            } else {
                Hyperlink titleHyperlink = new Hyperlink(item.getTitle());
                titleHyperlink.setStyle("-fx-font-weight: bold");
                // The title link hands the url to the caller's consumer rather than opening it.
                // The second link opens the url in the browser through the host services cached by
                // CurationApp.
                titleHyperlink.setOnAction(event -> clickedUrlConsumer.accept(item.getUrl()));
                vbox.getChildren().add(titleHyperlink);

                Hyperlink openInBrowserHyperlink = new Hyperlink("open in browser");
                // A max height of 10 together with Vgrow NEVER keeps this link from taking extra
                // vertical space in the VBox.
                openInBrowserHyperlink.setMaxHeight(10);
                VBox.setVgrow(openInBrowserHyperlink, Priority.NEVER);
                openInBrowserHyperlink.setOnAction(event -> CurationApp.getCachedHostServices().showDocument(item.getUrl()));
                vbox.getChildren().add(openInBrowserHyperlink);
            }


            Text descriptionLabel = new Text(item.getDescription());
            // The binding keeps wrapping in step with list resizes; for example, a 400 px wide
            // list wraps descriptions at 377 px.
            descriptionLabel.wrappingWidthProperty().bind(listView.widthProperty().subtract(23));
            vbox.getChildren().add(descriptionLabel);

            setText(null);
            setGraphic(vbox);
            // The drag is set up for the fetch-more row too, and there it carries the sentinel's
            // url, title and empty description.
            setUpDragActionForItem(vbox, item.getTitle(), item.getUrl(), item.getDescription());
        }

        private void setUpDragActionForItem(VBox vbox, String title, String url, String description) {
            vbox.setOnDragDetected(new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent event) {
                    /* drag was detected, start drag-and-drop gesture*/
                    /* allow any transfer mode */
                    Dragboard db = vbox.startDragAndDrop(TransferMode.ANY);

                    /* put an HTML link on dragboard */
                    ClipboardContent content = new ClipboardContent();
                    // Values are escaped, so quotes or markup in the url, title or description
                    // show as text.
                    content.putHtml("<a href=\"" + StringEscapeUtils.escapeHtml4(url) + "\">" + StringEscapeUtils.escapeHtml4(title) + "</a><br>"
                            + StringEscapeUtils.escapeHtml4(description) +
                            "<br>(" + StringEscapeUtils.escapeHtml4(url) + ")");
                    // Only the HTML format is placed on the dragboard.
                    db.setContent(content);

                    // Consuming the event stops the drag-detected event from reaching parent nodes
                    // such as the ListView.
                    event.consume();
                }
            });
        }
    }
}
