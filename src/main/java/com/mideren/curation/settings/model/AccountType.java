/*
 * Describes one kind of external account: a display name, a lookup code, an ordered map from
 * credential keys to their form labels, and a function that turns an Account of this kind into a
 * short description.
 */
package com.mideren.curation.settings.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class AccountType {

    private final String name;
    private final String code;
    /**
     * The map passed in is stored and returned by getCredentials as is, so the caller and this
     * type share one instance.
     */
    private final LinkedHashMap<String, String> credentials;
    private final Function<Account, String> describer;

    public AccountType(String name, String code, LinkedHashMap<String, String> credentials, Function<Account, String> describer) {
        this.name = name;
        this.code = code;
        this.credentials = credentials;
        this.describer = describer;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public Map<String, String> getCredentials() {
        return credentials;
    }

    public Function<Account, String> getDescriber() {
        return describer;
    }
    
    @Override
    public String toString() {
        return name;
    }
}
