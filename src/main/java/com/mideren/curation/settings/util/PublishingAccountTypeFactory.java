package com.mideren.curation.settings.util;

import com.mideren.curation.settings.model.Account;
import com.mideren.curation.settings.model.AccountType;

import java.util.LinkedHashMap;

public class PublishingAccountTypeFactory {
    
    public static AccountType wordpressType() {
        LinkedHashMap<String, String> credentials = new LinkedHashMap<>();
        credentials.put("xmlrpcurl", "XML-RPC Url");
        credentials.put("user", "Username");
        credentials.put("password", "Password");
        AccountType accountType = new AccountType("Wordpress", "wordpress", credentials, 
                (Account a) -> a.getCredentials().get("username") + "@Wordpress:" + a.getCredentials().get("rpcUrl")
        );
        return accountType;
    }
    
    public static AccountType bloggerType() {
       LinkedHashMap<String, String> credentials = new LinkedHashMap<>();
        credentials.put("user", "Username");
        credentials.put("password", "Password");
        AccountType accountType = new AccountType("Blogger.com", "blogger", credentials, 
                (Account a) -> a.getCredentials().get("user") + "@Blogger:" + a.getCredentials().get("blogId")
        );
        return accountType;
    }
    
    public static AccountType tumblrType() {
       LinkedHashMap<String, String> credentials = new LinkedHashMap<>();
        credentials.put("user", "Username");
        AccountType accountType = new AccountType("Tumblr.com", "tumblr", credentials, 
                (Account a) -> a.getCredentials().get("user") + "@Tumblr(" + a.getCredentials().get("blogName") + ")"
        );
        return accountType;
    }
}
