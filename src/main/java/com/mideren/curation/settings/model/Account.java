package com.mideren.curation.settings.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A publishing or distribution account, stored as JSON. The credentials map holds whatever the
 * account type's configurer collected, plus the "info" text of its describer.
 */
public class Account {

    private String id;
    private String accountTypeCode;
    private Map<String, String> credentials;
    private String profile;

    /**
     * For the JSON mapper.
     */
    public Account() {
    }

    /**
     * The credentials are copied into a LinkedHashMap, so the caller's map may be immutable and
     * stays untouched, while put on the copy still works.
     */
    public Account(String id, String accountTypeCode, Map<String, String> credentials) {
        this.id = id;
        this.accountTypeCode = accountTypeCode;
        this.credentials = new LinkedHashMap<>(credentials);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountTypeCode() {
        return accountTypeCode;
    }

    public void setAccountTypeCode(String accountTypeCode) {
        this.accountTypeCode = accountTypeCode;
    }

    public Map<String, String> getCredentials() {
        return credentials;
    }

    /**
     * Unlike the constructor, the setter keeps the given map itself.
     */
    public void setCredentials(Map<String, String> credentials) {
        this.credentials = credentials;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    /**
     * The label shown in account lists and task names.
     */
    @Override
    public String toString() {
        // Returns null while no "info" entry has been put.
        return credentials.get("info");
    }
}
