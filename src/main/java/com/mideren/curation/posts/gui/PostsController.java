/*
 * Controller for the posts pane: lists stored posts in a table, attaches a publish time and target
 * account to the selected post, and publishes every post whose time has come. PostService storage
 * is the source of truth. Each changing action stores the Post and then calls refreshPostsGUI,
 * which reloads every post, rebuilds the table and resets the schedule panel. A post is due when
 * it has a scheduled time not in the future and an account id. Publishing clears both, marks the
 * post published and hands one PublishPostTask per post to TaskService. initTable reads the FXML
 * fields, so it needs them injected first.
 */
package com.mideren.curation.posts.gui;

import com.mideren.curation.common.fx.OpenedPaneAware;
import com.mideren.curation.contentbuilder.gui.ContentBuilderController;
import com.mideren.curation.contentbuilder.model.Post;
import com.mideren.curation.contentbuilder.service.PostService;
import com.mideren.curation.main.MainController;
import com.mideren.curation.main.Workspace;
import com.mideren.curation.main.gui.DialogUtils;
import com.mideren.curation.posts.tasks.PublishPostTask;
import com.mideren.curation.settings.model.Account;
import com.mideren.curation.settings.model.AccountType;
import com.mideren.curation.settings.service.AccountTypeService;
import com.mideren.curation.settings.service.PublishingAccountService;
import com.mideren.curation.taskmonitor.service.TaskService;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public class PostsController implements OpenedPaneAware {

    @FXML
    private TableView<Post> postsTable;
    @FXML
    private ChoiceBox<AccountType> accountTypeChoiceBox;
    @FXML
    private ChoiceBox<Account> accountChoiceBox;
    @FXML
    private ChoiceBox<Integer> hourChoiceBox;
    @FXML
    private ChoiceBox<Integer> minuteChoiceBox;
    @FXML
    private DatePicker datePicker;
    @FXML
    private RadioButton scheduleRadioNow;
    @FXML
    private RadioButton scheduleRadioAt;
    @FXML
    private Button schedulePostButton;

    @Autowired
    private PostService postService;

    @Autowired
    private TaskService taskService;
    @Autowired
    private AccountTypeService accountTypeService;
    @Autowired
    private PublishingAccountService publishingAccountService;

    /**
     * Replaced with a fresh copy on each refresh, never changed in place.
     */
    private List<Post> posts = new CopyOnWriteArrayList<>();

    /**
     * One shared instance, so initSchedulePanel can detach it before attaching it again. Null new
     * values, as when the selection is cleared, are ignored.
     */
    private final ChangeListener<AccountType> accountTypeListener = new ChangeListener<AccountType>() {
        @Override
        public void changed(ObservableValue<? extends AccountType> observable, AccountType oldValue, AccountType newValue) {
            if (newValue != null) {
                handleAccountTypeSelected(newValue);
            }
        }
    };

    /**
     * Sets up the table and the time controls once, then checks for overdue posts in the
     * background. Each PropertyValueFactory name is looked up on Post as a property or getter.
     * Three columns have equal min and max widths, so under the constrained resize policy only the
     * title column takes up the remaining width.
     */
    @PostConstruct
    public void initTable() {
        postsTable.getColumns().clear();

        TableColumn<Post, String> titleColumn = new TableColumn<>("Title");
        TableColumn<Post, String> timeSavedColumn = new TableColumn<>("Saved");
        TableColumn<Post, String> scheduleStatusColumn = new TableColumn<>("Schedule status");
        TableColumn<Post, String> publishedColumn = new TableColumn<>("Published");

        titleColumn.setPrefWidth(400);

        postsTable.getColumns().addAll(titleColumn, timeSavedColumn, scheduleStatusColumn, publishedColumn);
        postsTable.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY);

        titleColumn.setCellValueFactory(new PropertyValueFactory<>("presentedTitle"));
        timeSavedColumn.setCellValueFactory(new PropertyValueFactory<>("presentedSaved"));
        scheduleStatusColumn.setCellValueFactory(new PropertyValueFactory<>("presentedScheduleStatus"));
        publishedColumn.setCellValueFactory(new PropertyValueFactory<>("publishedAsString"));

        timeSavedColumn.setMinWidth(190);
        timeSavedColumn.setMaxWidth(190);

        scheduleStatusColumn.setMinWidth(180);
        scheduleStatusColumn.setMaxWidth(180);

        publishedColumn.setMinWidth(120);
        publishedColumn.setMaxWidth(120);
        initTimeChoiceBoxes();
        setUpRadioSwitchOnTimeControlsTouch();

        // Shortly after start, offer to publish posts whose scheduled time has already passed
        CompletableFuture.runAsync(()-> {
            try {
             // A one-second pause before storage is read for due posts; an interrupt only prints
             // the trace and the check still runs.
             Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!getPostsToSendNow().isEmpty()) {
                // The due check ran on a pool thread, but runByConfirmation builds and blocks on
                // the calling thread, so it is sent to the FX thread.
                Platform.runLater(()-> DialogUtils.runByConfirmation(
                        "Publish scheduled posts",
                        "There are posts scheduled to be already posted. Do you want to publish them now?",
                        this::publishAllScheduledAction));
            }
        });
    }

    /**
     * Each time the pane is opened, storage is reread so the table shows changes made elsewhere.
     */
    @Override
    public void onPaneActivate() {
        refreshPostsGUI();
    }

    public void refreshPostsGUI() {
        posts = new CopyOnWriteArrayList<>(postService.getStorage().loadItems());
        showPostsInTable(posts);
        initSchedulePanel();
    }

    /**
     * Checks the account first, then the post, then the date; the first one missing produces a
     * warning and nothing is stored. "Now" stores the current instant, so the post is due at once.
     * Otherwise the chosen date at, for example, hour 14 and minute 30 becomes that day's 14:30 in
     * the system default zone, as epoch millis. The hour and minute boxes always hold a selection
     * because initTimeChoiceBoxes selects 0 in both.
     */
    public void schedulePostAction() {
        Account accountToPost = accountChoiceBox.getSelectionModel().getSelectedItem();
        if (accountToPost == null) {
            DialogUtils.showWarning("Please select an account");
            return;
        }
        Post postToSchedule = postsTable.getSelectionModel().getSelectedItem();
        if (postToSchedule == null) {
            DialogUtils.showWarning("Please select a post from table");
            return;
        }
        long publishMillis;
        if (scheduleRadioNow.isSelected()) {
            publishMillis = Instant.now().toEpochMilli();
        } else {
            LocalDate localDate = datePicker.getValue();
            if (localDate == null) {
                DialogUtils.showWarning("Please select a publish date");
                return;
            }
            int hour = hourChoiceBox.getSelectionModel().getSelectedItem();
            int minute = minuteChoiceBox.getSelectionModel().getSelectedItem();
            publishMillis = Instant.from(localDate.atTime(hour, minute).atZone(ZoneId.systemDefault())).toEpochMilli();
        }

        postToSchedule.setScheduledMillis(publishMillis);
        postToSchedule.setScheduledAccountId(accountToPost.getId());
        postService.getStorage().storeItem(postToSchedule);

        refreshPostsGUI();
    }

    /**
     * Reads storage directly instead of the posts field, so it stays correct off the FX thread.
     * The comparison is inclusive: a post scheduled for exactly the current millisecond is due. A
     * post that has a time but no account id is not due.
     */
    public List<Post> getPostsToSendNow() {
        List<Post> allPosts = new ArrayList<>(postService.getStorage().loadItems());
        long currentMillis = Instant.now().toEpochMilli();
        return allPosts
                .stream()
                .filter(post -> post.getScheduledMillis() != null && currentMillis >= post.getScheduledMillis()
                && post.getScheduledAccountId() != null)
                .collect(Collectors.toList());
    }

    public void publishAllScheduledAction() {
        List<Post> postsToSend = getPostsToSendNow();

        if (postsToSend.isEmpty()) {
            DialogUtils.showWarning("There are no post that should be published now.");
            return;
        }

        // Account ids map to accounts; if two accounts share an id, the later one in the loaded
        // list wins.
        List<Account> allAccounts = publishingAccountService.getStorage().loadItems();
        Map<String, Account> accountsByIds = new HashMap<>();
        for (Account account : allAccounts) {
            accountsByIds.put(account.getId(), account);
        }

        List<PublishPostTask> tasks = new ArrayList<>();

        for (Post post : postsToSend) {
            Account targetAccount = accountsByIds.get(post.getScheduledAccountId());
            // A post whose account is missing is left out of the tasks and keeps its schedule, so
            // it is offered again on the next run.
            if (targetAccount == null) {
                DialogUtils.showWarning("Cannot find account for post: " + post.getTitle() + ", it will NOT be scheduled.");
                continue;
            }
            tasks.add(new PublishPostTask("Publish \"" + post.getTitle() + "\"", targetAccount, post));
        }

        // The count is of tasks, not due posts, and may be 0; confirming then runs nothing but a
        // refresh.
        DialogUtils.runByConfirmation(
                "Confirm post publishing",
                "Please confirm publishing of " + tasks.size() + " posts",
                () -> {
                    for (PublishPostTask task : tasks) {
                        // Storage is updated before the tasks start, so these posts no longer
                        // count as due however the tasks end.
                        task.getPost().setScheduledMillis(null);
                        task.getPost().setScheduledAccountId(null);
                        task.getPost().setPublished(true);
                        postService.getStorage().storeItem(task.getPost());
                    }
                    refreshPostsGUI();

                    taskService.runTasksWithMonitor(tasks);
                }
        );
    }

    /**
     * Touching any of the three time controls switches the choice to a scheduled time.
     */
    private void setUpRadioSwitchOnTimeControlsTouch() {
        datePicker.setOnMouseClicked(event -> scheduleRadioAt.setSelected(true));
        minuteChoiceBox.setOnMouseClicked(event -> scheduleRadioAt.setSelected(true));
        hourChoiceBox.setOnMouseClicked(event -> scheduleRadioAt.setSelected(true));
    }

    /**
     * Hours 0 to 23, minutes in quarter steps, both starting at 0. Items are appended, so this
     * runs once, from initTable.
     */
    private void initTimeChoiceBoxes() {
        IntStream.rangeClosed(0, 23).forEach(i -> hourChoiceBox.getItems().add(i));
        Arrays.stream(new Integer[]{0, 15, 30, 45}).forEach(i -> minuteChoiceBox.getItems().add(i));
        hourChoiceBox.getSelectionModel().select(0);
        minuteChoiceBox.getSelectionModel().select(0);
    }

    /**
     * The account box stays empty and disabled until an account type is chosen.
     */
    private void initSchedulePanel() {
        accountChoiceBox.getItems().clear();
        accountChoiceBox.setDisable(true);

        accountTypeChoiceBox.setItems(FXCollections.observableArrayList(accountTypeService.getPublishingAccounts()));

        // The one listener is taken off before it is added again, so one selection reloads the
        // accounts once.
        accountTypeChoiceBox.getSelectionModel().selectedItemProperty().removeListener(accountTypeListener);
        accountTypeChoiceBox.getSelectionModel().selectedItemProperty().addListener(accountTypeListener);
    }

    /**
     * Keeps only the accounts whose type code equals the chosen type's code, then enables the box.
     */
    private void handleAccountTypeSelected(AccountType accountType) {
        List<Account> allAccounts = publishingAccountService.getStorage().loadItems();
        List<Account> filteredAccounts = allAccounts.stream().filter(a -> a.getAccountTypeCode().equals(accountType.getCode())).collect(Collectors.toList());
        accountChoiceBox.getItems().clear();
        accountChoiceBox.getItems().addAll(filteredAccounts);
        accountChoiceBox.setDisable(false);
    }

    private void showPostsInTable(List<Post> posts) {
        postsTable.setItems(FXCollections.observableArrayList(posts));
    }

    public void postRemoveAction() {
        Post selectedPost = getForcedSelectedPost();

        if (selectedPost == null) {
            return;
        }

        DialogUtils.runByConfirmation(
                "Confirm deletion",
                "Are you sure you want to remove: " + selectedPost.getTitle() + "?",
                () -> {
                    postService.getStorage().removeItem(selectedPost);
                    refreshPostsGUI();
                }
        );

    }

    /**
     * Switches to the content builder workspace before handing it the post to clone.
     */
    public void postEditAction() {
        Post selectedPost = getForcedSelectedPost();
        if (selectedPost == null) {
            return;
        }
        System.out.println(selectedPost.getTitle());

        MainController.getInstance().switchToWorkspace(Workspace.CONTENT_BUILDER);
        ContentBuilderController.getINSTANCE().cloneExistingPost(selectedPost);
    }

    /**
     * Clearing both fields takes the post out of the due set; the published flag is left as it is.
     */
    public void postUnsheduleAction() {
        Post selectedPost = getForcedSelectedPost();

        if (selectedPost == null) {
            return;
        }

        selectedPost.setScheduledAccountId(null);
        selectedPost.setScheduledMillis(null);

        postService.getStorage().storeItem(selectedPost);

        refreshPostsGUI();
    }

    /**
     * Warns and returns null when the table has no selection; each caller then just returns.
     */
    private Post getForcedSelectedPost() {
        if (postsTable.getSelectionModel().getSelectedItem() == null) {
            DialogUtils.showWarning("Please select a post first");
            return null;
        }
        return postsTable.getSelectionModel().getSelectedItem();
    }

}
