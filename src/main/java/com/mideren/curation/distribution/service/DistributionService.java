/*
 * Turns a post into one background task per target and runs the batch through TaskService only
 * after the user confirms. Distribution makes one DistributeTask per account. Ping makes one
 * PingTask per service URL, and every task shares the same category list.
 */
package com.mideren.curation.distribution.service;

import com.mideren.curation.distribution.tasks.DistributeTask;
import com.mideren.curation.distribution.tasks.PingTask;
import com.mideren.curation.main.gui.DialogUtils;
import com.mideren.curation.settings.model.Account;
import com.mideren.curation.taskmonitor.service.TaskService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DistributionService {

    @Autowired
    TaskService taskService;

    /**
     * Each task is built up front; nothing runs unless the confirmation is accepted. An empty
     * account list still shows the dialog, with a count of 0.
     */
    public void performDistribution(String url, String title, String description, List<Account> accounts, String category) {
        List<DistributeTask> tasks = new ArrayList<>();

        for (Account account : accounts) {
            tasks.add(new DistributeTask(url, title, description, category, account));
        }

        DialogUtils.runByConfirmation("Confirm distribution action",
                "Please confirm distributing info to " + tasks.size() + " accounts",
                () -> taskService.runTasksWithMonitor(tasks));
    }

    public void performPing(String url, String title, String description, List<String> pingServiceUrls, List<String> pingCategories) {
        List<PingTask> tasks = new ArrayList<>();

        for (String serviceUrl : pingServiceUrls) {
            // toArray runs once per task, so each PingTask gets its own copy of the categories
            // array.
            tasks.add(new PingTask(url, title, pingCategories.toArray(new String[0]), serviceUrl));
        }

        // With no service URLs there is nothing to confirm, so no dialog is shown.
        if (tasks.isEmpty())
            return;

        DialogUtils.runByConfirmation("Confirm ping action",
                "Please confirm sending ping to " + tasks.size() + " services",
                () -> taskService.runTasksWithMonitor(tasks));
    }

}
