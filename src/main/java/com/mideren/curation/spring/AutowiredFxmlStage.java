/*
 * A window-modal JavaFX stage whose scene is loaded from an FXML URL, with the FXML controller
 * then wired by Spring. The constructor loads the scene and keeps the controller. When Spring
 * processes the stage itself, it injects the application context and calls postConstruct, which
 * autowires the controller and runs its initialization callbacks; until then the controller's
 * autowired fields are unset.
 */
package com.mideren.curation.spring;

import java.io.IOException;
import java.net.URL;
import java.util.Objects;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

public class AutowiredFxmlStage extends Stage {
    @Autowired
    private ApplicationContext applicationContext;
    protected final Object controller;

    public AutowiredFxmlStage(URL fxml, Window owner, StageStyle style) {
        super(style);
        Objects.requireNonNull(fxml, "Fxml URL for autowired stage cannot be null");
        initOwner(owner);
        initModality(Modality.WINDOW_MODAL);
        FXMLLoader loader = new FXMLLoader(fxml);
        try {
            Parent parent = loader.load();
            setScene(new Scene(parent));
            controller = loader.getController();
        } catch (IOException e) {
            // Load failures become unchecked, so the constructor needs no throws clause.
            throw new RuntimeException(e);
        }
    }

    @PostConstruct
    private void postConstruct() {
        applicationContext.getAutowireCapableBeanFactory().autowireBean(controller);
        // The fixed bean name only matters to name-aware initialization callbacks.
        applicationContext.getAutowireCapableBeanFactory().initializeBean(controller, "theController");
    }

}
