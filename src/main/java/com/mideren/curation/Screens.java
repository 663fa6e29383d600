/*
 * Spring configuration that supplies the main window and five named panes, each loaded from a
 * classpath FXML resource. Being lazy, each bean is built only when first requested. The window
 * bean takes whatever primaryStage holds at that moment, so setPrimaryStage must be called first.
 * The bean names let other components ask for a specific pane.
 */
package com.mideren.curation;

import com.mideren.curation.spring.AutowiredFxmlStage;
import com.mideren.curation.spring.AutowiredPane;

import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;

@Configuration
@Lazy
public class Screens {

    /**
     * Volatile so that a stage written on one thread is visible when a bean is created on another.
     */
    private volatile Stage primaryStage;

    public void setPrimaryStage(Stage primaryStage) {
        this.primaryStage = primaryStage;
    }

    @Bean
    AutowiredFxmlStage mainWindow() {
        // A primaryStage that has not been set yet is passed on as null.
        return new AutowiredFxmlStage(getClass().getClassLoader().getResource("main.fxml"), primaryStage, StageStyle.DECORATED);
    }

    @Bean(name = "keywordResearchPanelBean")
    AutowiredPane keywordResearchPanel() {
        return new AutowiredPane(getClass().getClassLoader().getResource("keywordResearch.fxml"));
    }

    @Bean(name = "contentBuilderPanelBean")
    AutowiredPane contentBuilderPanel() {
        return new AutowiredPane(getClass().getClassLoader().getResource("contentBuilder.fxml"));
    }

    @Bean(name = "settingsPanelBean")
    AutowiredPane settingsPanel() {
        return new AutowiredPane(getClass().getClassLoader().getResource("settings.fxml"));
    }
    
    @Bean(name = "postsPanelBean")
    AutowiredPane postsPanel() {
        return new AutowiredPane(getClass().getClassLoader().getResource("posts.fxml"));
    }
    
    @Bean(name = "distributionPanelBean")
    AutowiredPane distributionPanel() {
        return new AutowiredPane(getClass().getClassLoader().getResource("distribution.fxml"));
    }
}
