/*
 * Collects a WordPress XML-RPC URL, username and password through a prompt dialog and hands them
 * as a map to the consumer given at construction. createWordpressCredentials opens the prompt. The
 * callback passed to it copies the entered values into the fields, then storeAccountData builds
 * the map and passes it on, showing a warning if the consumer throws.
 */
package com.mideren.curation.social.networks.wordpress;

import com.mideren.curation.main.gui.DialogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class WordpressAccountConfigurer {
    String rpcUrl;
    String username;
    String password;
    Consumer<Map<String,String>> credentialsConsumer;

    public WordpressAccountConfigurer(Consumer<Map<String,String>> credentialsConsumer) {
        this.credentialsConsumer = credentialsConsumer;
    }

    public void createWordpressCredentials() {
        runApplicationCredentialsStep();
    }

    private void runApplicationCredentialsStep() {
        // These keys must match those read back in the callback below, and they are the same keys
        // WordpressPoster reads from an account's credentials.
        Map<String, String> labelsForKeys = new LinkedHashMap<>();
        labelsForKeys.put("rpcUrl", "XML-RPC url");
        labelsForKeys.put("username", "Username");
        labelsForKeys.put("password", "Password");
        DialogUtils.displayPrompter(labelsForKeys, Collections.emptyMap(), "Wordpress account setup", "Please provide URL for remote post publishing together with username/password credentials for Wordpress account that has privileges to post on this blog", "Next step", (enteredValues) -> {
            rpcUrl = enteredValues.get("rpcUrl");
            username = enteredValues.get("username");
            password = enteredValues.get("password");
            storeAccountData();
        });
    }

    private void storeAccountData() {
        try {
            Map<String,String> credentials = new HashMap<>();
            credentials.put("rpcUrl", rpcUrl);
            credentials.put("username", username);
            credentials.put("password", password);
            // An exception thrown by the consumer is caught below and shown as a warning, so it
            // does not propagate out of the dialog callback.
            credentialsConsumer.accept(credentials);
        } catch (Exception e) {
            DialogUtils.showWarning(e.getMessage());
            e.printStackTrace();
        }
    }
}
