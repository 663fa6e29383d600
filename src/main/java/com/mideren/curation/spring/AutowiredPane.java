/*
 * An AnchorPane that loads an FXML view and stretches it to fill itself. After Spring
 * post-construction, it autowires and initializes the FXML controller. onBecomeActiveTab forwards
 * tab activation to the controller when the controller implements OpenedPaneAware.
 */
package com.mideren.curation.spring;

import com.mideren.curation.common.fx.OpenedPaneAware;

import java.io.IOException;
import java.net.URL;
import java.util.Objects;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.layout.AnchorPane;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class AutowiredPane extends AnchorPane {
    @Autowired
    private ApplicationContext applicationContext;
    protected final Object controller;

    public AutowiredPane(URL fxml) {
        Objects.requireNonNull(fxml, "Fxml URL for autowired pane cannot be null");
        FXMLLoader loader = new FXMLLoader(fxml);
        try {
            Parent parent = loader.load();
            getChildren().add(parent);
            // The loaded root is pinned to all four edges, so it resizes with this pane.
            setTopAnchor(parent, 0.0);
            setBottomAnchor(parent, 0.0);
            setLeftAnchor(parent, 0.0);
            setRightAnchor(parent, 0.0);
            // Anchoring the pane itself only takes effect when its parent is an AnchorPane; in
            // that case the pane fills that parent too.
            setTopAnchor(this, 0.0);
            setBottomAnchor(this, 0.0);
            setLeftAnchor(this, 0.0);
            setRightAnchor(this, 0.0);
            controller = loader.getController();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @PostConstruct
    private void postConstruct() {
        applicationContext.getAutowireCapableBeanFactory().autowireBean(controller);
        applicationContext.getAutowireCapableBeanFactory().initializeBean(controller, "theController");
    }


    /**
     * Controllers that do not implement OpenedPaneAware are ignored, and nothing happens on
     * activation.
     */
    public void onBecomeActiveTab() {
        if (controller instanceof OpenedPaneAware) {
            ((OpenedPaneAware)controller).onPaneActivate();
        }
    }
}
