/*
 * FXML controller for the task monitor window, exposing the injected table and close button so
 * TaskService can build the columns and wire closing.
 */
package com.mideren.curation.taskmonitor.gui;

import com.mideren.curation.taskmonitor.model.TaskMonitor;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;

public class TaskMonitorController {
    @FXML
    private TableView<TaskMonitor> taskTableView;
    @FXML
    private Button closeButton;

    public TableView<TaskMonitor> getTaskTableView() {
        return taskTableView;
    }

    public Button getCloseButton() {
        return closeButton;
    }
}
