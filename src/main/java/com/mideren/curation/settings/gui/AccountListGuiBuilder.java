/*
 * Builds a JavaFX list of configured accounts. Each row shows the account type's name in bold, a
 * describer text in parentheses, and delete and edit links. buildGui copies the accounts into an
 * observable list and installs a cell factory that hands every cell the same two callbacks and
 * type resolver. Each cell resolves the account's type code through that resolver on every update
 * and wires its links to the callbacks. Removing or editing the account is left entirely to the
 * caller's consumers.
 */
package com.mideren.curation.settings.gui;

import com.mideren.curation.common.fx.NullMultipleSelectionModel;
import com.mideren.curation.settings.model.Account;
import com.mideren.curation.settings.model.AccountType;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import org.springframework.stereotype.Service;

@Service
public class AccountListGuiBuilder {

    public Node buildGui(List<Account> accounts,
                              Consumer<Account> removeConsumer,
                              Consumer<Account> editConsumer,
                              Function<String, AccountType> typeResolver
                              ) {
        final ListView<Account> list = new ListView<>();
        list.setSelectionModel(new NullMultipleSelectionModel<>());
        AccountCellFactory accountCellFactory = new AccountCellFactory(
                removeConsumer,
                editConsumer,
                typeResolver);
        // The accounts are copied into a new observable list, so later changes to the caller's
        // list do not show up in this view.
        ObservableList<Account> items =
                FXCollections.observableArrayList (accounts.toArray(new Account[0]));

        list.setItems(items);
        list.setCellFactory(accountCellFactory);
        // Rows have a fixed 46-pixel height, so the ListView does not need to measure each two-row
        // cell.
        list.setFixedCellSize(46);
        return list;
    }

    /**
     * The ListView calls this for as many cells as it needs and reuses them across items, so all
     * cells share the same three callbacks.
     */
    private static class AccountCellFactory implements Callback<ListView<Account>, ListCell<Account>> {

        private final Consumer<Account> removeConsumer;
        private final Consumer<Account> editConsumer;
        private final Function<String, AccountType> typeResolver;

        public AccountCellFactory(Consumer<Account> removeConsumer,
                                  Consumer<Account> editConsumer,
                                  Function<String, AccountType> typeResolver) {
            this.removeConsumer = removeConsumer;
            this.editConsumer = editConsumer;
            this.typeResolver = typeResolver;
        }

        @Override
        public ListCell<Account> call(ListView<Account> param) {
            return new AccountListCell(removeConsumer, editConsumer, typeResolver);
        }
    }

    private static class AccountListCell extends ListCell<Account> {

        private final Consumer<Account> removeConsumer;
        private final Consumer<Account> editConsumer;
        private final Function<String, AccountType> typeResolver;

        public AccountListCell(Consumer<Account> removeConsumer,
                               Consumer<Account> editConsumer,
                               Function<String, AccountType> typeResolver) {
            this.removeConsumer = removeConsumer;
            this.editConsumer = editConsumer;
            this.typeResolver = typeResolver;
        }

        /**
         * Cells are recycled, so the whole graphic is rebuilt on each update rather than patched.
         * The handlers below capture this update's item, so a link acts on the account the row
         * currently shows.
         */
        @Override
        protected void updateItem(Account item, boolean empty) {
            super.updateItem(item, empty);
            // Rows with no account are emptied.
            if (item == null) {
                setText(null);
                setGraphic(null);
                return;
            }
            // The resolver must return a type for every code in the list, because the type's name
            // and describer are used without a check.
            AccountType accountType = typeResolver.apply(item.getAccountTypeCode());

            VBox vbox = new VBox(0.0);
            HBox typeHBox = new HBox(10.0);
            HBox linksHBox = new HBox(10.0);

            Label nameLabel = new Label(accountType.getName());
            nameLabel.setStyle("-fx-font-weight: bold");
            typeHBox.getChildren().add(nameLabel);

            // The describer turns the account into short text; an account described as "x" shows
            // as "(x)".
            Label descriptionLabel = new Label("(" + accountType.getDescriber().apply(item) + ")");
            typeHBox.getChildren().add(descriptionLabel);

            Hyperlink deleteHyperLink = new Hyperlink("delete");
            linksHBox.getChildren().add(deleteHyperLink);
            deleteHyperLink.setOnAction(event -> removeConsumer.accept(item));

            Hyperlink editHyperLink = new Hyperlink("edit");
            linksHBox.getChildren().add(editHyperLink);
            editHyperLink.setOnAction(event -> editConsumer.accept(item));


            vbox.getChildren().add(typeHBox);
            vbox.getChildren().add(linksHBox);

            // Text is cleared because the row's content is carried entirely by the graphic.
            setText(null);
            setGraphic(vbox);
        }
    }
}
