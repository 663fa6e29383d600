/*
 * Drives the keyword research screen, where the user picks a fetcher tab, a country and a
 * language, then types a query. searchAction maps the shown names back to codes and passes the
 * query to KeywordResearchService, with this controller as the listener. The service answers
 * through processResult or processError, which swap the progress pane for the results pane built
 * by KeywordResearchResultGuiBuilder. fetcherTabChanged must run whenever the tab changes, because
 * searchAction looks the selected names up in the maps of that same fetcher. Node changes are
 * posted with Platform.runLater.
 */
package com.mideren.curation.keywordresearch.gui;

import com.mideren.curation.keywordresearch.model.KeywordResearchResult;
import com.mideren.curation.keywordresearch.model.KeywordSuggestion;
import com.mideren.curation.keywordresearch.service.KeywordResearchService;
import com.mideren.curation.keywordresearch.service.util.KeywordResearchResultListener;
import com.mideren.curation.keywordresearch.service.util.KeywordSuggestionFetcher;
import com.mideren.curation.main.gui.DialogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;
import javafx.stage.FileChooser;
import javafx.stage.Window;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public class KeywordResearchController implements KeywordResearchResultListener {

    public static String kf1 = "NzMwZTUyMTZmNDkyZGVlMGRlYz";

    @FXML private TabPane fetchersPane;
    @FXML private TextField queryTextField;
    @FXML private ComboBox<String> countryChoiceBox;
    @FXML private ComboBox<String> languageChoiceBox;
    @FXML private StackPane resultsPane;
    @FXML private StackPane progressPane;
    @FXML private Button exportButton;

    @Autowired KeywordResearchResultGuiBuilder keywordResearchResultGuiBuilder;
    @Autowired KeywordResearchService keywordResearchService;

    /**
     * Runs after Spring injection. It fills the country and language boxes for the initially
     * selected fetcher tab and binds Enter in the query field to a search.
     */
    @PostConstruct
    public void init() {
        // The service has been injected by the time this runs, so the early null return in
        // fetcherTabChanged is skipped and both boxes get filled.
        fetcherTabChanged();
        queryTextField.setOnKeyPressed(new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent event) {
                if(event.getCode().equals(KeyCode.ENTER)) {
                    // The search is deferred so it runs after the key event has been handled.
                    Platform.runLater(() -> searchAction());
                }
            }
        });
    }

    public void searchAction() {
        String query = queryTextField.getText().trim();
        // The query is trimmed first, so a blank or all-whitespace query has length 0, gets a
        // warning and sends no request.
        if(query.length() < 1) {
            DialogUtils.showWarning("Please specify query string");
            return;
        }

        // The results pane must be cleared here because processResult adds the new node rather
        // than replacing the old one. Export stays disabled until a non-empty result arrives.
        Platform.runLater(()-> {
            progressPane.setVisible(true);
            resultsPane.setVisible(false);
            resultsPane.getChildren().clear();
            exportButton.setDisable(true);
        });

        String selectedCountryValue = countryChoiceBox.getSelectionModel().getSelectedItem();
        String selectedLanguageValue = languageChoiceBox.getSelectionModel().getSelectedItem();
        // The id of the selected tab is the fetcher code, so each tab's id must match a code that
        // getFetcherForCode knows.
        String fetcherCode = fetchersPane.getSelectionModel().getSelectedItem().getId();
        KeywordSuggestionFetcher fetcher = keywordResearchService.getFetcherForCode(fetcherCode);

        // extract country and language codes for the given names
        String countryCode = null;
        String languageCode = null;
        // This is a reverse lookup from display name to code. If two codes share a name, the last
        // one in the map's iteration order wins. If nothing matches, for example when a box has no
        // selection, the code stays null and null is passed to the service.
        for(Map.Entry<String, String> entry: fetcher.getAvailableCountries().entrySet()) {
            if(entry.getValue().equals(selectedCountryValue)) {
                countryCode = entry.getKey();
            }
        }
        for(Map.Entry<String, String> entry: fetcher.getAvailableLanguages().entrySet()) {
            if(entry.getValue().equals(selectedLanguageValue)) {
                languageCode = entry.getKey();
            }
        }

        // trigger the research
        keywordResearchService.queryForSuggestions(query, countryCode, languageCode, fetcherCode, this);
    }

    public void fetcherTabChanged() {
        // Returns without touching the boxes while the service is not yet injected.
        if(keywordResearchService == null) return;
        String fetcherCode = fetchersPane.getSelectionModel().getSelectedItem().getId();
        KeywordSuggestionFetcher fetcher = keywordResearchService.getFetcherForCode(fetcherCode);
        Platform.runLater(() -> {
            countryChoiceBox.setItems(FXCollections.observableArrayList(fetcher.getAvailableCountries().values()));
            // The first name is preselected. An empty map leaves no selection, which makes
            // searchAction send a null code.
            countryChoiceBox.getSelectionModel().select(0);
            languageChoiceBox.setItems(FXCollections.observableArrayList(fetcher.getAvailableLanguages().values()));
            languageChoiceBox.getSelectionModel().select(0);
        });
    }

    @Override
    public void processResult(KeywordResearchResult keywordResearchResult) {
        // build the GUI
        Node resultsGui = keywordResearchResultGuiBuilder.buildResultGui(keywordResearchResult);
        // Export is enabled only when the result map has entries. The handler is reassigned on
        // each result, so export always writes the latest result.
        Platform.runLater(() -> {
            if(!keywordResearchResult.getResults().isEmpty()) {
                exportButton.setDisable(false);
                exportButton.setOnAction((event) -> doExport(keywordResearchResult, event));
            }
            resultsPane.getChildren().add(resultsGui);
            resultsPane.setVisible(true);
            progressPane.setVisible(false);
        });

    }

    /**
     * The results pane is cleared, so the user sees an empty result area rather than stale data,
     * and a warning tells why.
     */
    @Override
    public void processError(Exception ex) {
        Platform.runLater(() -> {
            progressPane.setVisible(false);
            resultsPane.setVisible(true);
            resultsPane.getChildren().clear();
        });
        // The warning is raised after the pane reset has been queued, not inside it.
        DialogUtils.showWarning("Failed to fetch keyword suggestions: " + ex.getMessage());
    }

    public void doExport(KeywordResearchResult researchResult, ActionEvent event) {
        // The event target's window becomes the owner of the save dialog.
        Window parentWindow = ((Node) event.getTarget()).getScene().getWindow();
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Export keyword research results");
        fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter("CSV File", "*.csv"));
        // The file is null when the user cancels, and then nothing is written.
        File file = fileChooser.showSaveDialog(parentWindow);
        if (file != null) {
            // Try-with-resources closes the writer even when a write throws, and the IOException
            // becomes a warning.
            try(Writer writer = new BufferedWriter(new FileWriter(file))) {
                writer.write("Keyword,Volume,CPC,Competition\r\n");
                for(Map.Entry<String, List<KeywordSuggestion>> entry: researchResult.getResults().entrySet()) {
                    for(KeywordSuggestion suggestion: entry.getValue()) {
                        // Each suggestion becomes one CRLF-terminated row, and the origin keyword
                        // it was grouped under is dropped. Keyword "shoes" with Volume 1000, CPC
                        // 0.5 and Competition 0.3 gives "shoes,1000,0.5,0.3". A missing detail is
                        // written as the text "null" by string concatenation.
                        writer.write(suggestion.getKeyword() + "," + suggestion.getAdditionalDetails().get("Volume") + ","+
                                suggestion.getAdditionalDetails().get("CPC") + "," + suggestion.getAdditionalDetails().get("Competition") +"\r\n");
                    }
                }
                DialogUtils.showNotificationDialog("Keywords have been exported successfully");
            } catch (IOException ex) {
                DialogUtils.showWarning("Cannot export to file: " + ex.getMessage());
            }
        }
    }

}
