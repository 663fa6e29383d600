/*
 * Opens a progress window and runs a list of background tasks on a pool of three threads, showing
 * each task's name, status and detailed status in a table. runTasksWithMonitor loads the FXML and
 * shows the stage. executeTasks then builds the columns and adds one TaskMonitor row per task
 * before submitting it. Tasks update their row through the monitor, and a RuntimeException from a
 * task marks only that row as failed. The call returns without waiting for any task to finish.
 */
package com.mideren.curation.taskmonitor.service;

import com.mideren.curation.taskmonitor.gui.TaskMonitorController;
import com.mideren.curation.taskmonitor.model.BackgroundTask;
import com.mideren.curation.taskmonitor.model.TaskMonitor;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

import org.springframework.stereotype.Service;

@Service
public class TaskService {

    /**
     * Must run on the FX thread, since it creates and shows a Stage.
     */
    public void runTasksWithMonitor(List<? extends BackgroundTask> backgroundTasks) {
        FXMLLoader fxmlLoader = new FXMLLoader(getClass().getClassLoader().getResource("taskMonitor.fxml"));
        try {
            AnchorPane taskMonitorMainPane = fxmlLoader.load();
            TaskMonitorController taskMonitorController = fxmlLoader.getController();
            Stage stage = new Stage();
            stage.setTitle("Progress monitor");
            stage.setScene(new Scene(taskMonitorMainPane, 500, 600));
            // Closing the window only hides it; queued and running tasks carry on.
            taskMonitorController.getCloseButton().setOnAction((e) -> stage.close());
            stage.show();
            executeTasks(backgroundTasks, taskMonitorController);
        } catch (Exception ex) {
            throw new RuntimeException("Cannot load dialog for task monitor", ex);
        }
    }

    private void prepareTasksTable(TaskMonitorController taskMonitorController) {
        // Columns defined in the FXML are cleared, so the table has exactly these three.
        taskMonitorController.getTaskTableView().getColumns().clear();
        TableColumn<TaskMonitor,String> nameColumn = new TableColumn<>("Name");
        TableColumn<TaskMonitor,String> statusColumn = new TableColumn<>("Status");
        TableColumn<TaskMonitor,String> detailedStatusColumn = new TableColumn<>("Detailed status");
        nameColumn.setPrefWidth(200);
        statusColumn.setPrefWidth(100);
        statusColumn.setMinWidth(100);
        detailedStatusColumn.setPrefWidth(170);
        detailedStatusColumn.setMinWidth(170);
        nameColumn.setMaxWidth(Double.MAX_VALUE);
        // Under the constrained policy the columns share the table width. The name column's
        // unbounded max width lets it absorb extra space while the other two keep their minimums.
        taskMonitorController.getTaskTableView().setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);
        taskMonitorController.getTaskTableView().getColumns().addAll(nameColumn, statusColumn, detailedStatusColumn);
        // The name column reads getName() by reflection. The other two columns bind to the
        // monitor's own properties, so updates posted by runLater refresh those cells.
        nameColumn.setCellValueFactory(new PropertyValueFactory<>("name"));
        statusColumn.setCellValueFactory(param -> param.getValue().getStatus());
        detailedStatusColumn.setCellValueFactory(param -> param.getValue().getDetailedStatus());
    }

    private void executeTasks(List<? extends BackgroundTask> tasks, TaskMonitorController taskMonitorController) {
        prepareTasksTable(taskMonitorController);
        // At most three tasks run at once; the rest stay "In queue" until a thread frees up. The
        // pool is shut down once all are submitted, so its threads end after the last task.
        ExecutorService executorService = Executors.newFixedThreadPool(3);
        for (BackgroundTask task:tasks) {
            // Each row starts as "In queue" with an empty detailed status; later states are set by
            // the task itself.
            TaskMonitor monitor = new TaskMonitor(task, "In queue", "", null);
            taskMonitorController.getTaskTableView().getItems().addAll(monitor);
            executorService.submit(() -> {
                try {
                    task.perform(monitor);
                } catch (RuntimeException ex) {
                    monitor.setError(ex);
                    monitor.setStatus("Error.");
                    monitor.setDetailedStatus(ex.getMessage());
                }
            });
        }
        executorService.shutdown();
    }
}
