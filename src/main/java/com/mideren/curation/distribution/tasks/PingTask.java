/*
 * Background task that sends one ping for a post to one service URL, reporting through the
 * TaskMonitor. The service's reply message becomes the detailed status on success. An IOException
 * sets status "Error." and shows the exception's message.
 */
package com.mideren.curation.distribution.tasks;

import com.mideren.curation.taskmonitor.model.BackgroundTask;
import com.mideren.curation.taskmonitor.model.TaskMonitor;
import com.mideren.social.pinging.Pinger;

import java.io.IOException;

public class PingTask extends BackgroundTask {

    //<editor-fold defaultstate="collapsed" desc="Fields">
    private final String url;
    private final String title;
    private final String[] categories;
    private final String serviceUrl;
    //</editor-fold>

    public PingTask(String url, String title, String[] categories, String serviceUrl) {
        super("Ping to: " + serviceUrl);

        this.url = url;
        this.title = title;
        this.categories = categories;
        this.serviceUrl = serviceUrl;
    }

    @Override
    public void perform(TaskMonitor taskMonitor) {
        taskMonitor.setStatus("Working...");
        taskMonitor.setDetailedStatus("Sending ping...");

        // A new Pinger is created for each run, so tasks share no pinger state.
        Pinger pinger = new Pinger();
        try {
            // The title, post URL and categories array are passed as they were given to the
            // constructor.
            String message = pinger.sendPing(serviceUrl, title, url, categories);

            taskMonitor.setDetailedStatus(message);
            taskMonitor.setStatus("Success.");
        } catch (IOException ex) {
            taskMonitor.setStatus("Error.");
            taskMonitor.setDetailedStatus(ex.getMessage());
        }
    }

}
