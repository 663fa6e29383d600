/*
 * Builds the Wordpress, Blogger and Tumblr publishing types. Each pairs an ordered map of
 * credential keys to labels with a describer built from some of those credentials. Every call
 * makes a new map and a new type.
 */
package com.mideren.curation.settings.util;

import com.mideren.curation.settings.model.Account;
import com.mideren.curation.settings.model.AccountType;

import java.util.LinkedHashMap;

public class PublishingAccountTypeFactory {
    
    public static AccountType wordpressType() {
        LinkedHashMap<String, String> credentials = new LinkedHashMap<>();
        // Wordpress needs only an XML-RPC endpoint with a username and password, and no API keys
        // or tokens.
        credentials.put("rpcUrl", "XML-RPC url");
        credentials.put("username", "Username");
        credentials.put("password", "Password");
        // A username of ed and an rpcUrl of R give ed@Wordpress:R.
        return new AccountType("Wordpress", "wordpress", credentials, 
                (Account a) -> a.getCredentials().get("username") + "@Wordpress:" + a.getCredentials().get("rpcUrl")
        );
    }
    
    public static AccountType bloggerType() {
       // The Blogger labels have no access token secret and add blogId, which the describer
       // appends after a colon.
       LinkedHashMap<String, String> credentials = new LinkedHashMap<>();
        credentials.put("consumerApiKey", "Consumer API key");
        credentials.put("consumerApiSecret", "Consumer API secret");
        credentials.put("accessToken", "Access token");
        credentials.put("user", "Account name (any)");
        credentials.put("blogId", "Blog ID");
        // A user of ann and a blogId of 42 give ann@Blogger:42.
        return new AccountType("Blogger.com", "blogger", credentials, 
                (Account a) -> a.getCredentials().get("user") + "@Blogger:" + a.getCredentials().get("blogId")
        );
    }
    
    public static AccountType tumblrType() {
       LinkedHashMap<String, String> credentials = new LinkedHashMap<>();
        credentials.put("consumerApiKey", "Consumer API key");
        credentials.put("consumerApiSecret", "Consumer API secret");
        credentials.put("accessToken", "Access token");
        credentials.put("accessTokenSecret", "Access token secret");
        credentials.put("user", "Account name (any)");
        // The describer puts blogName in parentheses, so a user of ann and a blogName of notes
        // give ann@Tumblr(notes).
        credentials.put("blogName", "Tumblr blog name");
        return new AccountType("Tumblr.com", "tumblr", credentials, 
                (Account a) -> a.getCredentials().get("user") + "@Tumblr(" + a.getCredentials().get("blogName") + ")"
        );
    }
}
