/*
 * Holds one background task's status and detailed status as JavaFX properties shown in the monitor
 * table, plus any error raised. Setters may be called from worker threads, so they post property
 * changes to the FX thread with Platform.runLater. Getters hand out the property objects
 * themselves for table cells to observe.
 */
package com.mideren.curation.taskmonitor.model;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;

public class TaskMonitor {
    private final BackgroundTask backgroundTask;
    private volatile SimpleStringProperty status;
    private volatile SimpleStringProperty detailedStatus;
    private volatile Exception error;

    public TaskMonitor(BackgroundTask backgroundTask, String status, String detailedStatus, Exception error) {
        this.backgroundTask = backgroundTask;
        this.status = new SimpleStringProperty(status);
        this.detailedStatus = new SimpleStringProperty(detailedStatus);
        this.error = error;
    }

    public SimpleStringProperty getStatus() {
        return status;
    }

    /**
     * The property is updated later on the FX thread, as callers are often pool threads.
     */
    public void setStatus(String status) {
        Platform.runLater(() -> this.status.setValue(status));
    }

    public SimpleStringProperty getDetailedStatus() {
        return detailedStatus;
    }

    public void setDetailedStatus(String detailedStatus) {
        // Every detailed status is also echoed to standard output immediately, on the calling
        // thread.
        System.out.println("Task: "+backgroundTask.getName()+", new detailed status: "+detailedStatus);
        Platform.runLater(() -> this.detailedStatus.setValue(detailedStatus));
    }

    public Exception getError() {
        return error;
    }

    public void setError(Exception error) {
        // The error is stored directly rather than through the FX thread; the volatile field makes
        // it visible across threads.
        this.error = error;
    }

    public String getName() {
        return backgroundTask.getName();
    }
}
