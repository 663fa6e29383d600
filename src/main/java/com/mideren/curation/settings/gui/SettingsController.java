/*
 * Manages RSS channels, publishing accounts and distribution accounts grouped into named profiles,
 * and lets the user add, edit, remove and clone them from JavaFX panes. After init has filled the
 * choice boxes, each change is written to the DAO or to a service's storage, then a rebuild method
 * re-reads the data. The rebuild method gets a fresh list node from a GUI builder and swaps it
 * into its pane through Platform.runLater. The channel list is kept in memory and saved whole
 * after each change. Profile names come from stored distribution accounts merged with names the
 * user has created in this session.
 */
package com.mideren.curation.settings.gui;

import com.mideren.curation.common.rss.RssTester;
import com.mideren.curation.main.gui.DialogUtils;
import com.mideren.curation.settings.model.Account;
import com.mideren.curation.settings.model.AccountType;
import com.mideren.curation.settings.model.RssChannel;
import com.mideren.curation.settings.model.RssChannelDAO;
import com.mideren.curation.settings.service.AccountTypeService;
import com.mideren.curation.settings.service.DistributionAccountService;
import com.mideren.curation.settings.service.PublishingAccountService;
import com.mideren.curation.social.networks.blogger.BloggerAccountConfigurer;
import com.mideren.curation.social.networks.linkedin.LinkedinAccountConfigurer;
import com.mideren.curation.social.networks.tumblr.TumblrAccountConfigurer;
import com.mideren.curation.social.networks.twitter.TwitterAccountConfigurer;
import com.mideren.curation.social.networks.wordpress.WordpressAccountConfigurer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Controller responsibile for supplying UI functionality and behaviors
 *
 */
public class SettingsController {

    /**
     * Source of the channel list: loadChannels fills the in-memory list at init, and saveChannels
     * receives the whole list after every add or delete.
     */
    @Autowired
    RssChannelDAO rssChannelDAO;

    @Autowired
    RssChannelListGuiBuilder rssChannelListGuiBuilder;
    @Autowired
    AccountListGuiBuilder accountListGuiBuilder;

    @Autowired
    PublishingAccountService publishingAccountService;

    @Autowired
    DistributionAccountService distributionAccountService;

    @Autowired
    AccountTypeService accountTypeService;

    /**
     * The fields below are UI controls that this controller reads and fills; init uses several of
     * them, so they must be set before init runs.
     */
    @FXML Button saveRssChannelAction;

    @FXML TextField feedUrlTextField;

    @FXML ComboBox<String> feedCategoryComboBox;
    @FXML ProgressIndicator rssChannelSaveProgress;

    @FXML private AnchorPane channelListPane;

    @FXML private AnchorPane publishingAccountsPane;
    @FXML private AnchorPane distributionAccountsPane;
    @FXML private ChoiceBox<AccountType> publishingAccountType;
    @FXML private ChoiceBox<AccountType> distributionAccountType;
    @FXML private ChoiceBox<String> distributionProfileChoiceBox;

    /**
     * In-memory copy of the DAO's channels, read by rebuildChannelsGui and written by
     * deleteChannel and doSave; saveChannels always gets the whole list, not a single change.
     */
    private final List<RssChannel> channels = new CopyOnWriteArrayList<>();
    /**
     * Profile names created through the dialog but not yet carried by any stored account; they
     * live only here and are lost when the controller goes away.
     */
    private final Set<String> inMemoryProfiles = new HashSet<>();

    @PostConstruct
    public void init() {
        // Channels must be loaded before rebuildChannelsGui, because that method builds both the
        // channel list and the category choices from this list.
        channels.clear();
        channels.addAll(rssChannelDAO.loadChannels());

        rebuildChannelsGui();

        // Clearing first keeps the choices from doubling if init runs again; index 0 preselects
        // the first type returned by the service.
        publishingAccountType.getItems().clear();
        publishingAccountType.getItems().addAll(accountTypeService.getPublishingAccounts());
        publishingAccountType.getSelectionModel().select(0);

        rebuildPublishingAccountsGui();

        distributionAccountType.getItems().clear();
        distributionAccountType.getItems().addAll(accountTypeService.getDistributionAccounts());
        distributionAccountType.getSelectionModel().select(0);
        // No profile is selected yet at this point, so this call shows the placeholder label
        // rather than an account list.
        rebuildDistributionAccountsGui();

        rebuildDistributionProfiles();
        // Picking another profile redraws the account pane for that profile; the listener is
        // attached only after the first fill.
        distributionProfileChoiceBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            rebuildDistributionAccountsGui();
        });
    }

    /**
     * Builds the profile choices from two sources: the profile of every stored distribution
     * account, plus names in inMemoryProfiles. The TreeSet removes duplicates and sorts them; for
     * example, stored profiles "b", "a", "b" and in-memory "c" give the choices a, b, c.
     */
    public void rebuildDistributionProfiles() {
        TreeSet<String> profiles = new TreeSet<>();
        for (Account account : distributionAccountService.getStorage().loadItems()) {
            profiles.add(account.getProfile());
        }

        profiles.addAll(inMemoryProfiles);

        distributionProfileChoiceBox.getItems().clear();
        distributionProfileChoiceBox.getItems().addAll(profiles);
    }

    /**
     * Builds the list node on the calling thread, then swaps it in on the FX thread. The category
     * combo box gets the distinct categories of all channels in sorted order, so channels tagged
     * "tech", "art", "tech" offer ["art", "tech"].
     */
    public void rebuildChannelsGui() {
        Node channelList = rssChannelListGuiBuilder.buildGui(this.channels, this::deleteChannel, null);

        Platform.runLater(() -> {
            channelListPane.getChildren().clear();
            channelListPane.getChildren().add(channelList);
        });

        List<String> availableCategories = new ArrayList<>(channels.stream().map(RssChannel::getCategory).collect(Collectors.toSet()));
        Collections.sort(availableCategories);

        Platform.runLater(() -> {
            feedCategoryComboBox.setItems(FXCollections.observableArrayList(availableCategories));
        });
    }

    /**
     * Only the confirmation callback changes anything. In that callback the channel is removed
     * from the list by equality, the list is redrawn and the list is saved whole.
     */
    public void deleteChannel(RssChannel rssChannel) {
        DialogUtils.runByConfirmation("RSS Channel removal", "Are you sure you want to remove this channel?", () -> {
            channels.remove(rssChannel);
            rebuildChannelsGui();
            rssChannelDAO.saveChannels(channels);
        });
    }

    /**
     * Checks the input on the FX thread, clears the form and shows the progress indicator. The
     * feed test and save then run in the background, so the window stays responsive while the feed
     * is fetched.
     */
    public void saveRssChannelAction() {
        String category = feedCategoryComboBox.getSelectionModel().getSelectedItem();
        String url = feedUrlTextField.getText();

        if (category == null || url == null || category.trim().isEmpty() || url.trim().isEmpty() || !url.startsWith("http")) {
            DialogUtils.showWarning("Please specify valid category name and URL starting with http://");

            return;
        }

        feedCategoryComboBox.getSelectionModel().clearSelection();
        feedUrlTextField.setText("");
        rssChannelSaveProgress.setVisible(true);

        // runAsync without an executor uses the common fork-join pool. The returned future is
        // ignored, so doSave must report its own success or failure.
        CompletableFuture.runAsync(() -> doSave(category.trim(), url.trim()));
    }

    /**
     * Runs on a worker thread. If testRss throws, nothing is added or saved. Every UI change is
     * posted with Platform.runLater because JavaFX controls may only be touched on the FX thread.
     */
    private void doSave(String category, String url) {
        try {
            RssTester.testRss(url);

            // This mutates the shared channels list from a worker thread while the FX thread may
            // read it, so the list is copy-on-write.
            channels.add(new RssChannel(category, url));
            rssChannelDAO.saveChannels(channels);

            Platform.runLater(() -> {
                DialogUtils.showNotificationDialog("Successfully tested & saved RSS channel");
                rssChannelSaveProgress.setVisible(false);
                rebuildChannelsGui();
            });
        } catch (Exception ex) {
            // Any exception from the test or the save ends up here, hides the progress indicator
            // and shows its message in a warning.
            Platform.runLater(() -> {
                rssChannelSaveProgress.setVisible(false);
                DialogUtils.showWarning("Failed to test/save RSS feed: " + ex.getMessage());
            });
        }
    }

    /**
     * Picks a configurer by the selected type's code. Only "tumblr", "blogger" and "wordpress"
     * start one, and any other code does nothing. The account is stored only when the configurer
     * calls back with the credentials.
     */
    public void saveNewAccountAction() {
        final AccountType selectedAccountType = publishingAccountType.getSelectionModel().getSelectedItem();

        if (selectedAccountType.getCode().equals("tumblr")) {
            TumblrAccountConfigurer tumblrAccountConfigurer = new TumblrAccountConfigurer(credentials -> performPublishingAccountAddition(selectedAccountType, credentials));
            tumblrAccountConfigurer.createTumblrCredentials();
        }

        if (selectedAccountType.getCode().equals("blogger")) {
            BloggerAccountConfigurer bloggerAccountConfigurer = new BloggerAccountConfigurer(credentials -> performPublishingAccountAddition(selectedAccountType, credentials));
            bloggerAccountConfigurer.createBloggerCredentials();
        }

        if (selectedAccountType.getCode().equals("wordpress")) {
            WordpressAccountConfigurer wordpressAccountConfigurer = new WordpressAccountConfigurer(credentials -> performPublishingAccountAddition(selectedAccountType, credentials));
            wordpressAccountConfigurer.createWordpressCredentials();
        }
    }

    /**
     * The account gets a fresh random UUID as its id. The "info" entry is added after construction
     * because the type's describer takes the built account as its input.
     */
    private void performPublishingAccountAddition(AccountType accountType, Map<String, String> enteredCredentials) {
        Account account = new Account(UUID.randomUUID().toString(), accountType.getCode(), enteredCredentials);
        account.getCredentials().put("info", accountType.getDescriber().apply(account));
        publishingAccountService.getStorage().storeItem(account);
        rebuildPublishingAccountsGui();
    }

    /**
     * A profile must be selected first. Its name is captured in the configurer callback, so the
     * account goes to the profile that was selected when the action started, even if the selection
     * changes during the dialog.
     */
    public void saveNewDistributionAccountAction() {
        String profileName = distributionProfileChoiceBox.getSelectionModel().getSelectedItem();

        if (profileName == null || profileName.length() < 1) {
            DialogUtils.showWarning("Please select or create distribution profile first");
            return;
        }

        final AccountType selectedAccountType = distributionAccountType.getSelectionModel().getSelectedItem();

        if (selectedAccountType.getCode().equals("twitter")) {
            TwitterAccountConfigurer twitterAccountConfigurer = new TwitterAccountConfigurer(credentials -> performDistributionAccountAddition(selectedAccountType, credentials, profileName));
            twitterAccountConfigurer.createTwitterCredentials();
        }

        // Only "twitter" and "linkedin" start a configurer here, and any other distribution type
        // code does nothing.
        if (selectedAccountType.getCode().equals("linkedin")) {
            LinkedinAccountConfigurer linkedinAccountConfigurer = new LinkedinAccountConfigurer(credentials -> performDistributionAccountAddition(selectedAccountType, credentials, profileName));
            linkedinAccountConfigurer.createLinkedinCredentials();
        }
    }

    private void performDistributionAccountAddition(AccountType accountType, Map<String, String> enteredCredentials, String profileName) {
        Account account = new Account(UUID.randomUUID().toString(), accountType.getCode(), enteredCredentials);
        // The profile is set before the describer runs, so the describer can read it. Storing an
        // account with this profile is what makes a profile created in memory persist after the
        // session.
        account.setProfile(profileName);
        account.getCredentials().put("info", accountType.getDescriber().apply(account));

        distributionAccountService.getStorage().storeItem(account);
        DialogUtils.showNotificationDialog("Distribution account has been saved.");

        rebuildDistributionAccountsGui();
    }

    /**
     * Loads every publishing account and passes callbacks for removal and editing, plus a resolver
     * from type code to AccountType.
     */
    public void rebuildPublishingAccountsGui() {
        Node accountList = accountListGuiBuilder.buildGui(publishingAccountService.getStorage().loadItems(), this::performPublishingAccountRemoval, this::performPublishingAccountEdit, accountTypeService::resolveType);

        Platform.runLater(() -> {
            publishingAccountsPane.getChildren().clear();
            publishingAccountsPane.getChildren().add(accountList);

            // Zero anchors on all four sides stretch the list to fill the pane and resize it with
            // the pane.
            AnchorPane.setTopAnchor(accountList, 0d);
            AnchorPane.setBottomAnchor(accountList, 0d);
            AnchorPane.setLeftAnchor(accountList, 0d);
            AnchorPane.setRightAnchor(accountList, 0d);
        });
    }
    /**
     * Shows only the accounts of the selected profile. With no profile selected, it shows a padded
     * hint label instead of a list.
     */
    public void rebuildDistributionAccountsGui() {
        String profileName = distributionProfileChoiceBox.getSelectionModel().getSelectedItem();

        if (profileName == null || profileName.length() < 1) {
            Platform.runLater(() -> {
                distributionAccountsPane.getChildren().clear();
                Label selectProfileLabel = new Label("Select profile to manage for accounts listing.");
                selectProfileLabel.setPadding(new Insets(20));
                distributionAccountsPane.getChildren().add(selectProfileLabel);
            });
            return;
        }

        Node accountList = accountListGuiBuilder.buildGui(distributionAccountService.getAccountsForProfile(profileName), this::performDistributionAccountRemoval, this::performDistributionAccountEdit, accountTypeService::resolveType);

        Platform.runLater(() -> {
            distributionAccountsPane.getChildren().clear();
            distributionAccountsPane.getChildren().add(accountList);

            AnchorPane.setTopAnchor(accountList, 0d);
            AnchorPane.setBottomAnchor(accountList, 0d);
            AnchorPane.setLeftAnchor(accountList, 0d);
            AnchorPane.setRightAnchor(accountList, 0d);
        });
    }

    /**
     * The account is removed from storage, and the list is redrawn, only inside the confirmation
     * callback.
     */
    public void performPublishingAccountRemoval(Account account) {
        DialogUtils.runByConfirmation("Account removal", "Are you sure you want to remove that publishing account?", () -> {
            publishingAccountService.getStorage().removeItem(account);
            rebuildPublishingAccountsGui();
        });
    }

    /**
     * Same flow as publishing removal; the redraw then shows the accounts that remain in the
     * selected profile.
     */
    public void performDistributionAccountRemoval(Account account) {
        DialogUtils.runByConfirmation("Account removal", "Are you sure you want to remove that distribution account?", () -> {
            distributionAccountService.getStorage().removeItem(account);
            rebuildDistributionAccountsGui();
        });
    }

    /**
     * The prompter is filled with the type's credential fields and the account's current values.
     * The save callback replaces the credentials, recomputes "info" and stores the same account
     * object again with its id unchanged.
     */
    public void performPublishingAccountEdit(Account account) {
        AccountType accountType = accountTypeService.resolveType(account.getAccountTypeCode());

        DialogUtils.displayPrompter(accountType.getCredentials(), account.getCredentials(), "Edit " + accountType.getName() + " account", "Please update details required to publish new post", "Save", credentials -> {
            // The prompter result replaces the whole credentials map, so the "info" entry is
            // computed again from it, as when the account was added.
            account.setCredentials(credentials);
            account.getCredentials().put("info", accountType.getDescriber().apply(account));

            publishingAccountService.getStorage().storeItem(account);
            rebuildPublishingAccountsGui();
        });
    }

    public void performDistributionAccountEdit(Account account) {
        AccountType accountType = accountTypeService.resolveType(account.getAccountTypeCode());

        DialogUtils.displayPrompter(accountType.getCredentials(), account.getCredentials(), "Edit " + accountType.getName() + " account", "Please update details required to distribute to target site", "Save", credentials -> {
            // As with publishing edits, the new map replaces the old one, so "info" has to be
            // derived again before storing.
            account.setCredentials(credentials);
            account.getCredentials().put("info", accountType.getDescriber().apply(account));

            distributionAccountService.getStorage().storeItem(account);
            rebuildDistributionAccountsGui();
        });
    }

    /**
     * Adds the entered name only to inMemoryProfiles, so nothing is written to storage. Because
     * both sources are merged into a set, a name equal to an existing profile adds no new choice.
     */
    public void createDistributionProfileAction() {
        DialogUtils.displayPrompter(Collections.singletonMap("name", "Profile name"), Collections.emptyMap(), "Create new distribution profile", "Please enter a name of newly created distribution profile", "Save", credentials -> {
            inMemoryProfiles.add(credentials.get("name"));
            DialogUtils.showNotificationDialog("Profile created. Please assign an account for it, to make it persistent");

            Platform.runLater(() -> {
                rebuildDistributionProfiles();
            });
        });
    }

    /**
     * Deletes every stored account of the selected profile and drops the name from
     * inMemoryProfiles, so after the rebuild the profile no longer appears.
     */
    public void removeSelectedProfileAction() {
        final String profileName = distributionProfileChoiceBox.getSelectionModel().getSelectedItem();

        if (profileName == null || profileName.length() < 1) {
            DialogUtils.showWarning("Please select or create distribution profile first");
            return;
        }

        // The list is fetched before the dialog opens, so the count shown matches the accounts
        // deleted on confirmation; for example, a profile with 3 accounts shows "deletion of 3
        // accounts".
        List<Account> accountsToDelete = distributionAccountService.getAccountsForProfile(profileName);

        DialogUtils.runByConfirmation("Confirm deletion", "Please confirm deletion of " + accountsToDelete.size() + " accounts in profile: " + profileName, () -> {
           accountsToDelete.forEach(account -> distributionAccountService.getStorage().removeItem(account));
           inMemoryProfiles.remove(profileName);

           rebuildDistributionProfiles();

            DialogUtils.showNotificationDialog("Accounts and profile have been deleted.");
        });

    }

    /**
     * Copies the selected profile's accounts into a new profile whose name is entered in the
     * prompter. The target name is not added to inMemoryProfiles, so it appears only through
     * stored accounts. Cloning a profile with 0 accounts stores nothing and adds no new profile.
     */
    public void cloneSelectedProfileAction() {
        final String profileName = distributionProfileChoiceBox.getSelectionModel().getSelectedItem();

        if (profileName == null || profileName.length() < 1) {
            DialogUtils.showWarning("Please select or create distribution profile first");
            return;
        }

        List<Account> accountsToClone = distributionAccountService.getAccountsForProfile(profileName);
        DialogUtils.displayPrompter(Collections.singletonMap("name", "Profile name"), Collections.emptyMap(), "Clone distribution accounts profile", "Please enter a name of new profile for cloning " + accountsToClone.size() + " accounts from: " + profileName, "Clone", credentials -> {
            String targetProfile = credentials.get("name");

            // Each fetched account is given the target profile and a new random UUID before
            // storeItem, so the item is stored under a new id.
            for (Account account : accountsToClone) {
                account.setProfile(targetProfile);
                account.setId(UUID.randomUUID().toString());

                distributionAccountService.getStorage().storeItem(account);
            }

            // The profile list is rebuilt from storage, so the target profile shows up as soon as
            // at least one cloned account has been stored.
            rebuildDistributionProfiles();
            DialogUtils.showNotificationDialog("Accounts has been cloned.");
        });

    }

}
