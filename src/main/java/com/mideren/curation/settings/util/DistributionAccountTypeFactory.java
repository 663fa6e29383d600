package com.mideren.curation.settings.util;

import com.mideren.curation.settings.model.Account;
import com.mideren.curation.settings.model.AccountType;

import java.util.LinkedHashMap;

public class DistributionAccountTypeFactory {
    
    public static AccountType twitterType() {
       LinkedHashMap<String, String> credentials = new LinkedHashMap<>();
        credentials.put("user", "Username");
        AccountType accountType = new AccountType("Twitter", "twitter", credentials, 
                (Account a) -> a.getCredentials().get("user") + "@Twitter"
        );
        return accountType;
    }
    
    public static AccountType linkedinType() {
       LinkedHashMap<String, String> credentials = new LinkedHashMap<>();
        credentials.put("user", "Username");
        credentials.put("password", "Password");
        AccountType accountType = new AccountType("LinkedIn", "linkedin", credentials, 
                (Account a) -> a.getCredentials().get("user") + "@LinkedIn"
        );
        return accountType;
    }
}
