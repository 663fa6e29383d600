/*
 * Base for work run by TaskService; subclasses implement perform and report progress through the
 * given monitor.
 */
package com.mideren.curation.taskmonitor.model;

public abstract class BackgroundTask {
    private final String name;

    public BackgroundTask(String name) {
        this.name = name;
    }

    public abstract void perform(TaskMonitor taskMonitor);

    public String getName() {
        return name;
    }
}
