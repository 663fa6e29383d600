/*
 * Fills the distribution pane's controls when the pane is activated, checks the post fields, and
 * hands the request to DistributionService. onPaneActivate reloads the saved accounts, then
 * refills the profile and category choice boxes, the ping category list and the ping service text
 * area. Both actions call validatePostDetails first, so a missing URL, title or description stops
 * either action with a warning. distributeAction also needs a profile and a distribution category.
 * pingAction needs at least one ping category and one non-blank service line, which
 * getCurrentPingServices parses out of the text area.
 */
package com.mideren.curation.distribution.gui;

import com.mideren.curation.common.fx.OpenedPaneAware;
import com.mideren.curation.distribution.service.DistributionService;
import com.mideren.curation.distribution.util.DistributionCategoriesFactory;
import com.mideren.curation.distribution.util.PingCategoriesFactory;
import com.mideren.curation.distribution.util.PingServiceUrlFactory;
import com.mideren.curation.main.gui.DialogUtils;
import com.mideren.curation.settings.service.DistributionAccountService;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.fxml.FXML;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.springframework.beans.factory.annotation.Autowired;

public class DistributionController implements OpenedPaneAware {

    //<editor-fold defaultstate="collapsed" desc="Fields">
    @FXML
    private TextField urlTextField;

    @FXML
    private TextField titleTextField;

    @FXML
    private TextArea descriptionTextArea;

    @FXML
    private ChoiceBox<String> distributionProfileChoiceBox;

    @FXML
    private ChoiceBox<String> distributionCategoryChoiceBox;

    /**
     * Switched to multiple selection in onPaneActivate, so a single ping can carry several
     * categories.
     */
    @FXML
    private ListView<String> pingCategoriesListView;

    /**
     * Holds one ping service URL per line; the user may edit it, and getCurrentPingServices reads
     * it back.
     */
    @FXML
    private TextArea pingServicesTextArea;

    /**
     * Filled by Spring injection, so actions fail if the controller is built outside the Spring
     * context.
     */
    @Autowired
    DistributionService distributionService;

    @Autowired
    DistributionAccountService distributionAccountService;
    //</editor-fold>

    @Override
    public void onPaneActivate() {
        // Runs before getProfileNames so the profile list matches the accounts as they are stored
        // now.
        distributionAccountService.getStorage().loadItems();

        // Clearing before addAll keeps repeated activations from adding the same entries again.
        distributionProfileChoiceBox.getItems().clear();
        distributionProfileChoiceBox.getItems().addAll(distributionAccountService.getProfileNames());

        distributionCategoryChoiceBox.getItems().clear();
        distributionCategoryChoiceBox.getItems().addAll(DistributionCategoriesFactory.getCategories());

        // Each activation overwrites any edits to the list. The "\r\n" separators survive the
        // round trip because getCurrentPingServices splits on "\n" and trims the leftover "\r".
        pingServicesTextArea.setText(PingServiceUrlFactory.getUrls().stream().collect(Collectors.joining("\r\n")));

        pingCategoriesListView.getItems().clear();
        pingCategoriesListView.getItems().addAll(PingCategoriesFactory.getCategories());
        pingCategoriesListView.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
    }

    //<editor-fold defaultstate="collapsed" desc="GUI Actions">
    public void clearFormAction() {
        // Only the post fields are reset; profile, category and ping selections and the ping
        // service text stay.
        urlTextField.setText("");
        titleTextField.setText("");
        descriptionTextArea.setText("");
    }

    public void distributeAction() {
        if (!validatePostDetails())
            return;

        if (distributionProfileChoiceBox.getSelectionModel().getSelectedItem() == null) {
            DialogUtils.showWarning("Please select distribution profile");
            return;
        }

        if (distributionCategoryChoiceBox.getSelectionModel().getSelectedItem() == null) {
            DialogUtils.showWarning("Please select distribution category");
            return;
        }

        // Text is trimmed before sending, and the chosen profile name is resolved here to its list
        // of accounts.
        distributionService.performDistribution(
                urlTextField.getText().trim(),
                titleTextField.getText().trim(),
                descriptionTextArea.getText().trim(),
                distributionAccountService.getAccountsForProfile(distributionProfileChoiceBox.getSelectionModel().getSelectedItem()),
                distributionCategoryChoiceBox.getSelectionModel().getSelectedItem());
    }

    public void pingAction() {
        if (!validatePostDetails())
            return;

        // Returns null only when nothing is selected. In multiple mode it is the last item picked,
        // so it serves as the "any selected" test.
        if (pingCategoriesListView.getSelectionModel().getSelectedItem() == null) {
            DialogUtils.showWarning("Please select ping categories");
            return;
        }

        if (getCurrentPingServices().isEmpty()) {
            DialogUtils.showWarning("Type ping services");
            return;
        }

        // getSelectedItems passes every selected category, not just the one checked above.
        distributionService.performPing(
                urlTextField.getText().trim(),
                titleTextField.getText().trim(),
                descriptionTextArea.getText().trim(),
                getCurrentPingServices(),
                pingCategoriesListView.getSelectionModel().getSelectedItems());
    }

    private boolean validatePostDetails() {
        // Trimming first means a field of spaces alone counts as empty. The checks run in the
        // order URL, title, description, and only the first failing one shows a warning.
        if (urlTextField.getText().trim().length() < 1) {
            DialogUtils.showWarning("Please specify the post URL address");
            return false;
        }

        if (titleTextField.getText().trim().length() < 1) {
            DialogUtils.showWarning("Please specify the post title");
            return false;
        }

        if (descriptionTextArea.getText().trim().length() < 1) {
            DialogUtils.showWarning("Please specify the post description");
            return false;
        }

        return true;
    }

    /**
     * Example: "a\r\n\r\n b " splits on "\n" into "a\r", "\r" and " b". Trimming gives "a", "" and
     * "b", and the empty entry is dropped, leaving [a, b].
     */
    private List<String> getCurrentPingServices() {
        return Arrays.stream(pingServicesTextArea.getText().trim().split("\n"))
                .map(String::trim)
                .filter(serviceUrl -> !serviceUrl.isEmpty())
                .collect(Collectors.toList());
    }
    //</editor-fold>
}
