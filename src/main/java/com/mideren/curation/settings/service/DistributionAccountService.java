/*
 * Keeps distribution accounts as one JSON file per account under storage/distributionaccounts,
 * each named by the account id. Storage errors are passed as text to the warning dialog. Both
 * profile queries reload every stored account on each call.
 */
package com.mideren.curation.settings.service;

import com.mideren.curation.main.gui.DialogUtils;
import com.mideren.curation.settings.model.Account;
import com.mideren.filestorage.FileStorage;
import com.mideren.filestorage.FileStorageBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class DistributionAccountService {

    private final FileStorage<Account> storage
            = FileStorageBuilder.forEntitiesInDirectory(Account.class, "storage/distributionaccounts")
                    .withJsonFormat()
                    .withTextualErrorConsumer(DialogUtils::showWarning, a -> "Distribution account")
                    .withFileNameProvider(account -> account.getId() + ".json")
                    .build();

    public FileStorage<Account> getStorage() {
        return storage;
    }

    public List<Account> getAccountsForProfile(String profile) {
        // A null argument matches nothing, but an account whose profile is null makes equals
        // throw.
        return getStorage().loadItems().stream().filter(a -> a.getProfile().equals(profile)).collect(Collectors.toList());
    }
    
    public List<String> getProfileNames() {
        // Collecting to a set drops repeated profiles before sorting, so accounts with profiles B,
        // A, B give [A, B].
        List<String> names = new ArrayList<>(getStorage().loadItems().stream().map(Account::getProfile).collect(Collectors.toSet()));
        Collections.sort(names);
        return names;
    }
}
