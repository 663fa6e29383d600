/*
 * Builds the Twitter and LinkedIn account types. Each has the same five credential keys mapped to
 * form labels, plus a describer that appends the network name to the stored user value. Every call
 * makes a fresh map and type.
 */
package com.mideren.curation.settings.util;

import com.mideren.curation.settings.model.Account;
import com.mideren.curation.settings.model.AccountType;

import java.util.LinkedHashMap;

public class DistributionAccountTypeFactory {
    
    public static AccountType twitterType() {
       LinkedHashMap<String, String> credentials = new LinkedHashMap<>();
        credentials.put("consumerApiKey", "Consumer API key");
        credentials.put("consumerApiSecret", "Consumer API secret");
        credentials.put("accessToken", "Access token");
        credentials.put("accessTokenSecret", "Access token secret");
        // The user entry is a free label chosen by the person, and the describer shows only this
        // value.
        credentials.put("user", "Account name (any)");
        // An account whose user credential is news is described as news@Twitter, and one with no
        // user entry as null@Twitter.
        return new AccountType("Twitter", "twitter", credentials, 
                (Account a) -> a.getCredentials().get("user") + "@Twitter"
        );
    }
    
    public static AccountType linkedinType() {
       LinkedHashMap<String, String> credentials = new LinkedHashMap<>();
        credentials.put("consumerApiKey", "Consumer API key");
        credentials.put("consumerApiSecret", "Consumer API secret");
        credentials.put("accessToken", "Access token");
        credentials.put("accessTokenSecret", "Access token secret");
        credentials.put("user", "Account name (any)");
        // This describer works the same way, giving news@LinkedIn for the same account.
        return new AccountType("LinkedIn", "linkedin", credentials, 
                (Account a) -> a.getCredentials().get("user") + "@LinkedIn"
        );
    }
}
