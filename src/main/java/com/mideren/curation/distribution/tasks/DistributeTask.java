/*
 * Background task that distributes one post to one account, reporting progress through the
 * TaskMonitor. It picks a branch by the account's type code. "twitter" and "linkedin" go to their
 * posters, whose progress messages flow into the detailed status. Any exception in that part ends
 * the task with status "Error." and the exception's message. Every other type code runs a timed
 * sequence of status messages and ends with "Success.".
 */
package com.mideren.curation.distribution.tasks;

import com.mideren.curation.common.util.Sleeper;
import com.mideren.curation.settings.model.Account;
import com.mideren.curation.social.networks.linkedin.LinkedInPoster;
import com.mideren.curation.social.networks.twitter.TwitterPoster;
import com.mideren.curation.taskmonitor.model.BackgroundTask;
import com.mideren.curation.taskmonitor.model.TaskMonitor;

public class DistributeTask extends BackgroundTask {

    //<editor-fold defaultstate="collapsed" desc="Fields">
    private final String url;
    private final String title;
    private final String description;
    private final String distributionCategory;
    private final Account distributionAccount;
    //</editor-fold>

    public DistributeTask(String url, String title, String description, String distributionCategory, Account distributionAccount) {
        // The monitor label uses the account's string form.
        super("Distribute to: " + distributionAccount);

        this.url = url;
        this.title = title;
        this.description = description;
        this.distributionCategory = distributionCategory;
        this.distributionAccount = distributionAccount;
    }

    @Override
    public void perform(TaskMonitor taskMonitor) {
        taskMonitor.setStatus("Working...");

        try {
            // The type codes are matched exactly and case-sensitively, so "Twitter" falls through
            // to the simulated path.
            if (distributionAccount.getAccountTypeCode().equals("twitter")) {
                // setDetailedStatus is passed as the progress callback. It is cleared to "" on
                // success so that no stale step message stays visible.
                TwitterPoster.postTweet(title, description, url, distributionAccount, taskMonitor::setDetailedStatus);

                taskMonitor.setDetailedStatus("");
                taskMonitor.setStatus("Success.");
                return;
            }

            if (distributionAccount.getAccountTypeCode().equals("linkedin")) {
                LinkedInPoster.post(title, description, url, distributionAccount, taskMonitor::setDetailedStatus);

                taskMonitor.setDetailedStatus("");
                taskMonitor.setStatus("Success.");
                return;
            }
        } catch (Exception ex) {
            // Because the type code checks are inside the try, a failure while reading the code is
            // reported the same way as a posting failure.
            taskMonitor.setStatus("Error.");
            taskMonitor.setDetailedStatus(ex.getMessage());
            return;
        }

        // Other account types: only simulated progress, nothing is posted
        taskMonitor.setDetailedStatus("Connecting...");
        // Math.random() is in [0,1), so each pause is 333 to 832 ms. The four steps together take
        // 1332 to 3328 ms.
        Sleeper.sleepCatchingInterruption(333 + (int) (500 * Math.random()));

        taskMonitor.setDetailedStatus("Authenticating account...");
        Sleeper.sleepCatchingInterruption(333 + (int) (500 * Math.random()));

        taskMonitor.setDetailedStatus("Sending post...");
        Sleeper.sleepCatchingInterruption(333 + (int) (500 * Math.random()));

        taskMonitor.setDetailedStatus("Receiving response...");
        Sleeper.sleepCatchingInterruption(333 + (int) (500 * Math.random()));

        taskMonitor.setDetailedStatus("");
        taskMonitor.setStatus("Success.");
    }

}
