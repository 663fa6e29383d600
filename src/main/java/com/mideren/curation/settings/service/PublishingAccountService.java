/*
 * Gives access to the store of publishing accounts: one JSON file per account under
 * storage/publishingaccounts, named after the account id, with storage errors passed as text to
 * the warning dialog.
 */
package com.mideren.curation.settings.service;

import com.mideren.curation.main.gui.DialogUtils;
import com.mideren.curation.settings.model.Account;
import com.mideren.filestorage.FileStorage;
import com.mideren.filestorage.FileStorageBuilder;

import org.springframework.stereotype.Service;

@Service
public class PublishingAccountService {

    private final FileStorage<Account> storage 
            = FileStorageBuilder.forEntitiesInDirectory(Account.class, "storage/publishingaccounts")
                    .withJsonFormat()
                    .withTextualErrorConsumer(DialogUtils::showWarning, a -> "Publishing account")
                    .withFileNameProvider(account -> account.getId() + ".json")
                    .build();
    

    public FileStorage<Account> getStorage() {
        return storage;
    }
    
}
