/*
 * Holds the fixed set of account types, three publishing and two distribution, built once after
 * Spring constructs the bean. It also keeps a map from each type's code to the type for lookup.
 * The lists are handed out as read-only views, and resolveType finds types in that map.
 */
package com.mideren.curation.settings.service;

import com.mideren.curation.settings.model.AccountType;
import com.mideren.curation.settings.util.DistributionAccountTypeFactory;
import com.mideren.curation.settings.util.PublishingAccountTypeFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Service;

@Service
public class AccountTypeService {

    private List<AccountType> publishingAccounts;
    private List<AccountType> distributionAccounts;
    private Map<String, AccountType> typesByCodes;

    public AccountTypeService() {
        publishingAccounts = new ArrayList<>();
        distributionAccounts = new ArrayList<>();
        typesByCodes = new ConcurrentHashMap<>();
    }

    /**
     * init must run before any getter or resolveType call, because until then both lists and the
     * map are empty.
     */
    @PostConstruct
    public void init() {
        publishingAccounts.add(PublishingAccountTypeFactory.bloggerType());
        publishingAccounts.add(PublishingAccountTypeFactory.tumblrType());
        publishingAccounts.add(PublishingAccountTypeFactory.wordpressType());
        publishingAccounts.forEach((AccountType type) -> {
            // The five codes are blogger, tumblr, wordpress, twitter and linkedin, all distinct,
            // so no entry overwrites another.
            typesByCodes.put(type.getCode(), type);
        });
        distributionAccounts.add(DistributionAccountTypeFactory.twitterType());
        distributionAccounts.add(DistributionAccountTypeFactory.linkedinType());
        distributionAccounts.forEach((AccountType type) -> {
            typesByCodes.put(type.getCode(), type);
        });
    }

    public List<AccountType> getPublishingAccounts() {
        return Collections.unmodifiableList(publishingAccounts);
    }

    public List<AccountType> getDistributionAccounts() {
        return Collections.unmodifiableList(distributionAccounts);
    }
    
    public AccountType resolveType(String code) {
        // An unknown code returns null, and a null code throws NullPointerException because
        // ConcurrentHashMap rejects null keys.
        return typesByCodes.get(code);
    }
}
