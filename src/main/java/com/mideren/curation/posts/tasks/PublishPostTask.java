/*
 * Publishes one post to one account as a background task, reporting progress through the
 * TaskMonitor passed to perform. perform picks a poster by the account's type code and lets it
 * push detailed progress text through setDetailedStatus. It finishes with status "Success." or, if
 * the poster throws, with "Error." and the exception message. Accounts of any other type only go
 * through timed status messages and end with "Success." without posting anything.
 */
package com.mideren.curation.posts.tasks;

import com.mideren.curation.common.util.Sleeper;
import com.mideren.curation.contentbuilder.model.Post;
import com.mideren.curation.settings.model.Account;
import com.mideren.curation.social.networks.blogger.BloggerPoster;
import com.mideren.curation.social.networks.tumblr.TumblrPoster;
import com.mideren.curation.social.networks.wordpress.WordpressPoster;
import com.mideren.curation.taskmonitor.model.BackgroundTask;
import com.mideren.curation.taskmonitor.model.TaskMonitor;

public class PublishPostTask extends BackgroundTask {

    private final Account targetAccount;
    private final Post post;

    public PublishPostTask(String name, Account targetAccount, Post post) {
        super(name);
        this.targetAccount = targetAccount;
        this.post = post;
    }

    public Post getPost() {
        return post;
    }

    @Override
    public void perform(TaskMonitor taskMonitor) {
        taskMonitor.setStatus("Working...");
        try {
            // Each matched branch returns, so control reaches the simulation below only when the
            // type code matches none of the three codes.
            if (targetAccount.getAccountTypeCode().equals("wordpress")) {
                WordpressPoster.post(post, targetAccount, taskMonitor::setDetailedStatus);
                taskMonitor.setDetailedStatus("");
                taskMonitor.setStatus("Success.");
                return;
            }

            if (targetAccount.getAccountTypeCode().equals("tumblr")) {
                TumblrPoster.post(post, targetAccount, taskMonitor::setDetailedStatus);
                taskMonitor.setStatus("Success.");
                taskMonitor.setDetailedStatus("");
                return;
            }

            if (targetAccount.getAccountTypeCode().equals("blogger")) {
                BloggerPoster.post(post, targetAccount, taskMonitor::setDetailedStatus);
                taskMonitor.setStatus("Success.");
                taskMonitor.setDetailedStatus("");
                return;
            }
        } catch (Exception ex) {
            // Any exception from a poster, or from reading the type code, ends the task here, so
            // the simulation never runs after a failure; getMessage may return null.
            taskMonitor.setStatus("Error.");
            taskMonitor.setDetailedStatus(ex.getMessage());
            return;

        }

        // Other account types: only simulate the posting steps with short random delays
        taskMonitor.setDetailedStatus("Connecting...");
        // Each pause lasts 1000 ms plus a random 0 to 499 ms; for example, Math.random() returning
        // 0.6 gives 1000 + 300 = 1300 ms, so the three steps take about 3 to 4.5 seconds in total.
        Sleeper.sleepCatchingInterruption(1000 + (int) (500 * Math.random()));
        taskMonitor.setDetailedStatus("Posting...");
        Sleeper.sleepCatchingInterruption(1000 + (int) (500 * Math.random()));
        taskMonitor.setDetailedStatus("Receiving response...");
        Sleeper.sleepCatchingInterruption(1000 + (int) (500 * Math.random()));


        // The detailed text is cleared so the last simulated step does not stay on screen after
        // success.
        taskMonitor.setDetailedStatus("");
        taskMonitor.setStatus("Success.");
    }
}
