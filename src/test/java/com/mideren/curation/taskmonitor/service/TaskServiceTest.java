/*
 * Runs one BackgroundTask that sets a status and then throws, through
 * TaskService.runTasksWithMonitor, and checks the first row of #taskTableView. That row must end
 * with status "Error.", the exception message as its detailed status and the exception kept as its
 * error. The test also checks that the status listener, added from the worker thread, fired only
 * on the FX application thread, and that the worker thread dies after its task. The lists are
 * copy-on-write because the worker fills them while the test thread reads them.
 */
package com.mideren.curation.taskmonitor.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mideren.curation.ProgramTestSupport;
import com.mideren.curation.taskmonitor.model.BackgroundTask;
import com.mideren.curation.taskmonitor.model.TaskMonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.application.Platform;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.Test;
import org.testfx.api.FxToolkit;

class TaskServiceTest extends ProgramTestSupport {

    @Test
    void aFailingTaskEndsInErrorOnTheFxThreadAndThePoolEndsWithItsTasks() throws Exception {
        FxToolkit.registerPrimaryStage();
        List<Thread> poolThreads = new CopyOnWriteArrayList<>();
        List<Boolean> statusChangesOnFxThread = new CopyOnWriteArrayList<>();
        BackgroundTask failing = new BackgroundTask("Failing") {
            @Override
            public void perform(TaskMonitor taskMonitor) {
                poolThreads.add(Thread.currentThread());
                taskMonitor.getStatus().addListener((observable, oldValue, newValue) ->
                        statusChangesOnFxThread.add(Platform.isFxApplicationThread()));
                taskMonitor.setStatus("Working...");
                throw new IllegalStateException("No poster for this account");
            }
        };
        robot.interact(() -> new TaskService().runTasksWithMonitor(List.of(failing)));

        TableView<TaskMonitor> monitor = node("#taskTableView");
        TaskMonitor row = monitor.getItems().get(0);
        waitUntil(() -> "Error.".equals(row.getStatus().get()));
        assertEquals("No poster for this account", row.getDetailedStatus().get());
        assertTrue(row.getError() instanceof IllegalStateException);
        // Two changes are expected: setStatus("Working...") and then the move to "Error.". Both
        // must arrive on the FX thread even though perform runs on a pool thread.
        assertEquals(List.of(true, true), statusChangesOnFxThread);
        waitUntil(() -> !poolThreads.get(0).isAlive());
        closeMonitor();
    }
}
