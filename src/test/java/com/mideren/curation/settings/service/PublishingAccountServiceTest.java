/*
 * Round-trips one Account through the storage that PublishingAccountService exposes. It stores the
 * account, loads all items and keeps those with the new id, then removes the account and loads
 * again. A random UUID id keeps the filter from picking up accounts already kept in the same
 * folder.
 */
package com.mideren.curation.settings.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mideren.curation.settings.model.Account;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class PublishingAccountServiceTest {

    @Test
    void storesLoadsAndRemovesAnAccount() throws Exception {
        // The relative folder resolves against the working directory, and createDirectories
        // succeeds when the folder already exists, so the test can run repeatedly.
        Files.createDirectories(Paths.get("storage/publishingaccounts"));
        PublishingAccountService service = new PublishingAccountService();
        Account account = new Account(UUID.randomUUID().toString(), "wordpress",
                Map.of("rpcUrl", "http://localhost/wordpress/xmlrpc.php", "username", "editor", "password", "secret"));
        account.getCredentials().put("info", "editor@Wordpress:http://localhost/wordpress/xmlrpc.php");

        service.getStorage().storeItem(account);
        List<Account> loaded = service.getStorage().loadItems().stream()
                .filter(a -> a.getId().equals(account.getId())).collect(Collectors.toList());
        assertEquals(1, loaded.size());
        assertEquals("wordpress", loaded.get(0).getAccountTypeCode());
        assertEquals(account.getCredentials(), loaded.get(0).getCredentials());
        // The expected text is exactly the info credential put in above, so the loaded account
        // must carry that extra entry as well as the three it was built with.
        assertEquals("editor@Wordpress:http://localhost/wordpress/xmlrpc.php", loaded.get(0).toString());

        service.getStorage().removeItem(loaded.get(0));
        assertTrue(service.getStorage().loadItems().stream().noneMatch(a -> a.getId().equals(account.getId())));
    }
}
