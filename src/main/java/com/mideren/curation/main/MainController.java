/*
 * JavaFX controller for the main window. Five sidebar buttons, each mapped to a Workspace, swap
 * the matching Spring-injected panel into the central pane, and a toggle collapses or expands the
 * sidebar. The constructor publishes the instance in a static field for getInstance. Both the FXML
 * controls and the autowired panels must be set before init runs, because init builds the button
 * map from them, wires the buttons and opens keyword research with the sidebar expanded. The other
 * actions quit the application, open the tutorials page, open the bug report dialog or show the
 * about notice.
 */
package com.mideren.curation.main;

import com.mideren.curation.CurationApp;
import com.mideren.curation.main.gui.DialogUtils;
import com.mideren.curation.spring.AutowiredPane;

import java.util.HashMap;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

public class MainController {

    @Autowired
    @Qualifier("keywordResearchPanelBean")
    AutowiredPane keywordResearchPanelBean;

    @Autowired
    @Qualifier("contentBuilderPanelBean")
    AutowiredPane contentBuilderPanelBean;

    @Autowired
    @Qualifier("settingsPanelBean")
    AutowiredPane settingsPanelBean;

    @Autowired
    @Qualifier("postsPanelBean")
    AutowiredPane postsPanelBean;

    @Autowired
    @Qualifier("distributionPanelBean")
    AutowiredPane distributionPanelBean;

    @FXML
    AnchorPane mainPane;

    @FXML
    Button buttonKeywordResearch;

    @FXML
    Button buttonContentBuilder;

    @FXML
    Button buttonScheduleAndPublish;

    @FXML
    Button buttonSettings;

    @FXML
    Button buttonDistribution;

    @FXML
    VBox sidebarVBox;

    @FXML
    ToggleButton sidebarToggleButton;

    @FXML
    ImageView sidebarLogoImageView;

    /**
     * Holds the most recently built controller, so a second instance replaces the first. It is
     * volatile so other threads see the reference set in the constructor.
     */
    private static volatile MainController INSTANCE;

    /**
     * Stays null until init runs, so switchToWorkspace must not be called before init.
     */
    private Map<Button, Workspace> workspaceButtonMappings;

    public MainController() {
        INSTANCE = this;
    }

    public static MainController getInstance() {
        return INSTANCE;
    }

    @PostConstruct
    public void init() {
        workspaceButtonMappings = new HashMap<>();
        workspaceButtonMappings.put(buttonKeywordResearch, Workspace.KEYWORD_RESEARCH);
        workspaceButtonMappings.put(buttonContentBuilder, Workspace.CONTENT_BUILDER);
        workspaceButtonMappings.put(buttonScheduleAndPublish, Workspace.SCHEDULE_AND_PUBLISH);
        workspaceButtonMappings.put(buttonDistribution, Workspace.DISTRIBUTION);
        workspaceButtonMappings.put(buttonSettings, Workspace.SETTINGS);
        //register listener on each button
        for (Map.Entry<Button, Workspace> entry : workspaceButtonMappings.entrySet()) {
            // Each lambda captures its own entry, so every button switches to its own workspace.
            entry.getKey().setOnAction(e -> switchToWorkspace(entry.getValue()));
        }
        switchToWorkspace(Workspace.KEYWORD_RESEARCH);

        presentSidebarExpanded();
    }

    public void switchToWorkspace(Workspace workspace) {
        for (Map.Entry<Button, Workspace> entry : workspaceButtonMappings.entrySet()) {
            // Only the button of the chosen workspace is marked as the default button; all the
            // others are cleared on each switch.
            entry.getKey().setDefaultButton(entry.getValue() == workspace);
        }
        // Clearing first leaves exactly one panel in the pane. onBecomeActiveTab runs before the
        // panel is added, on every selection, including a second click on the current workspace.
        mainPane.getChildren().clear();
        if (workspace == Workspace.KEYWORD_RESEARCH) {
            keywordResearchPanelBean.onBecomeActiveTab();
            mainPane.getChildren().add(keywordResearchPanelBean);
        }

        if (workspace == Workspace.CONTENT_BUILDER) {
            contentBuilderPanelBean.onBecomeActiveTab();
            mainPane.getChildren().add(contentBuilderPanelBean);
        }

        if (workspace == Workspace.SETTINGS) {
            settingsPanelBean.onBecomeActiveTab();
            mainPane.getChildren().add(settingsPanelBean);
        }

        if (workspace == Workspace.DISTRIBUTION) {
            distributionPanelBean.onBecomeActiveTab();
            mainPane.getChildren().add(distributionPanelBean);
        }

        if (workspace == Workspace.SCHEDULE_AND_PUBLISH) {
            postsPanelBean.onBecomeActiveTab();
            mainPane.getChildren().add(postsPanelBean);
        }

    }

    public void closeAction() {
        Platform.exit();
        // Platform.exit stops the JavaFX toolkit. System.exit(0) then ends the JVM even if
        // non-daemon threads, such as the service's thread pool, are still running.
        System.exit(0);
    }

    public void sidebarToggleButtonAction() {
        // The toggle's state is read after the click, so the first click selects it and collapses
        // the sidebar, and the next click expands it again.
        if (sidebarToggleButton.isSelected()) {
            presentSidebarCollapsed();
        } else {
            presentSidebarExpanded();
        }
    }

    private void presentSidebarExpanded() {
        // Expanded layout: the sidebar is at most 160 px wide, the logo is 111 by 111, and the
        // labels are restored. The collapsed layout uses 30 px, a 33 by 33 logo and empty labels.
        sidebarVBox.setMaxWidth(160);
        sidebarLogoImageView.setFitWidth(111.0);
        sidebarLogoImageView.setFitHeight(111.0);
        buttonKeywordResearch.setText("Keywords research");
        buttonContentBuilder.setText("Content builder");
        buttonScheduleAndPublish.setText("Schedule & Publish");
        buttonDistribution.setText("Distribution");
        buttonSettings.setText("Settings");
    }

    private void presentSidebarCollapsed() {
        sidebarVBox.setMaxWidth(30);
        sidebarLogoImageView.setFitWidth(33.0);
        sidebarLogoImageView.setFitHeight(33.0);
        buttonKeywordResearch.setText("");
        buttonContentBuilder.setText("");
        buttonDistribution.setText("");
        buttonScheduleAndPublish.setText("");
        buttonSettings.setText("");
    }

    public void microButtonTutorialsAction() {
        // Goes through the host services cached by CurationApp, which must have been stored before
        // this action runs.
        CurationApp.getCachedHostServices().showDocument("http://members.contentsuite.example/tutorials");
    }

    public void microButtonBugAction() {
        BugReporter.openBugReportDialog();
    }

    public void showAboutAction() {
        DialogUtils.showNotificationDialog("CurationNeos is a content curation software developed by Sample Softworks" +
                "\n" +
                "Group pvt. ltd. All Rights Reserved. http://www.contentsuite.example");
    }

}
