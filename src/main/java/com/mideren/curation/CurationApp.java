/*
 * Prepares the working directory and starts the JavaFX application. main creates the storage
 * folders, and creates an rss.json holding an empty JSON array if there is none, before handing
 * control to launch, which calls start. start builds a Spring annotation context from this class,
 * whose ComponentScan covers the whole package. It gives the primary stage to Screens before
 * asking it for the main window, then sizes and shows that window. It also keeps HostServices and
 * the stage in static fields for other code to read.
 */
package com.mideren.curation;

import com.mideren.curation.main.gui.DialogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javafx.application.Application;
import javafx.application.HostServices;
import javafx.application.Platform;
import javafx.geometry.Rectangle2D;
import javafx.scene.image.Image;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.ComponentScan;

@ComponentScan("com.mideren.curation")
public class CurationApp extends Application {

    private static HostServices hostServices;
    private static Stage primaryStage;

    public static void main(String[] args) throws IOException {
        try {
            // Paths are relative to the working directory, and the boolean from mkdirs is ignored,
            // so folders that already exist are not an error.
            File distributionaccounts = new File("storage/distributionaccounts");
            distributionaccounts.mkdirs();
            File posts = new File("storage/posts");
            posts.mkdirs();
            File publishingaccounts = new File("storage/publishingaccounts");
            publishingaccounts.mkdirs();
            File rss = new File("rss.json");
            // The file is written only when it is missing, so an existing list of entries is never
            // overwritten.
            if (!rss.exists()) {
                try (FileWriter fw = new FileWriter(rss)) {
                    fw.write("[]");
                }
            }
            launch(args);
        } catch (Throwable ex) {
            // The dialog can itself fail, so its exception is swallowed here; the original
            // Throwable is then printed and rethrown.
            try {
                DialogUtils.showWarning(ex.getMessage() + "; " + ex.getClass());
            } catch (Exception ignored) {
            }
            ex.printStackTrace();
            throw ex;
        }
    }

    @Override
    public void start(Stage primaryStage) throws Exception {
        CurationApp.primaryStage = primaryStage;

        ApplicationContext context = new AnnotationConfigApplicationContext(CurationApp.class);
        Screens screens = context.getBean(Screens.class);
        // Screens is lazy and the main window bean reads primaryStage when it is created, so the
        // stage has to be set before mainWindow is called.
        screens.setPrimaryStage(primaryStage);

        Stage mainStage = screens.mainWindow();

        Rectangle2D primaryScreenBounds = Screen.getPrimary().getVisualBounds();

        // The window leaves a 40-pixel margin on every side of the visual bounds: bounds of
        // 1920x1040 at the origin give a 1840x960 window at (40,40).
        mainStage.setX(primaryScreenBounds.getMinX() + 40);
        mainStage.setY(primaryScreenBounds.getMinY() + 40);
        mainStage.setWidth(primaryScreenBounds.getWidth() - 80);
        mainStage.setHeight(primaryScreenBounds.getHeight() - 80);
        mainStage.setMinWidth(1150);
        mainStage.setMinHeight(400);

        mainStage.getIcons().add(new Image(CurationApp.class.getClassLoader().getResourceAsStream("images/logo_icon.png")));
        mainStage.setTitle("Curation App");

        // Closing the main window ends the JavaFX toolkit and then the JVM, so no other open stage
        // or thread keeps the process running.
        mainStage.setOnCloseRequest((WindowEvent event) -> {
            Platform.exit();
            System.exit(0);
        });
        // getCachedHostServices returns null until start reaches this line.
        hostServices = getHostServices();
        mainStage.show();
    }

    public static HostServices getCachedHostServices() {
        return hostServices;
    }

    public static Stage getPrimaryStage() {
        return primaryStage;
    }

}
