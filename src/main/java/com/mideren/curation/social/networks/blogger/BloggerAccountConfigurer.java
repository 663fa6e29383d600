/*
 * Leads a user through three dialog steps that produce Blogger credentials and hands them to the
 * consumer given at construction. Step one collects the client id, secret, an account label and a
 * blog id into fields. Step two opens Google's consent page in the browser and asks for the pasted
 * code. Step three exchanges that code for an access token and passes an ordered credentials map
 * on. Each step starts only from the previous step's callback, so the fields are set before they
 * are read.
 */
package com.mideren.curation.social.networks.blogger;

import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.mideren.curation.CurationApp;
import com.mideren.curation.main.gui.DialogUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class BloggerAccountConfigurer {

    /**
     * These fields carry values between the callbacks, and a second run on the same instance
     * overwrites them.
     */
    String consumerApiKey;
    String consumerApiSecret;
    String accessToken;
    /**
     * Nothing else assigns this field, so the credentials always carry an empty accessTokenSecret.
     */
    String accessTokenSecret = "";
    String user;
    String blogId;
    /**
     * Called only after the token exchange succeeds, with the finished credentials map.
     */
    Consumer<Map<String, String>> credentialsConsumer;

    private static final String SERVICE_NAME = "Blogger (Google)";

    public BloggerAccountConfigurer(Consumer<Map<String, String>> credentialsConsumer) {
        this.credentialsConsumer = credentialsConsumer;
    }

    /**
     * Starts the chain at step one, and the later steps run from the prompt callbacks.
     */
    public void createBloggerCredentials() {
        runApplicationCredentialsStep();
    }

    private void runApplicationCredentialsStep() {
        // LinkedHashMap keeps these four keys in insertion order when they are passed to the
        // prompter.
        Map<String, String> labelsForKeys = new LinkedHashMap<>();
        labelsForKeys.put("consumerApiKey", "Consumer API key");
        labelsForKeys.put("consumerApiSecret", "Consumer API secret");
        labelsForKeys.put("user", "Account name (any)");
        labelsForKeys.put("blogId", "Blog ID");
        DialogUtils.displayPrompter(
                labelsForKeys,
                Collections.emptyMap(),
                SERVICE_NAME + " account setup step 1",
                "Set up a Blogger (Google) application and enter it's consumer API key and secret,\n to display approval Blogger (Google) page, "
                + "that will allow to connect your account with the Blogger (Google) application.\n"
                + "You can reuse single application with multiple Blogger (Google) accounts.\n"
                + "Going to the next step will open your default web browser.\n"
                + "In the account name type whatever you want to name this account.\n"
                + "With single account you can have several Blogger blogs,\n"
                + "so please fill in the blog ID (digits) (you can find it in many link's URL in Blogger panel)",
                "Next step",
                enteredValues -> {
                    // The values are copied into fields because steps two and three read them from
                    // there, not from this map.
                    consumerApiKey = enteredValues.get("consumerApiKey");
                    consumerApiSecret = enteredValues.get("consumerApiSecret");
                    user = enteredValues.get("user");
                    blogId = enteredValues.get("blogId");
                    runApplicationApprovalInBrowserStep();
                }
        );
    }

    private void runApplicationApprovalInBrowserStep() {
        try {
            HttpTransport httpTransport = new NetHttpTransport();
            JsonFactory jsonFactory = new JacksonFactory();
            // The flow uses the entered client id and secret with the Blogger scope. Offline
            // access asks Google to issue a refresh token as well, but only the access token is
            // kept later.
            GoogleAuthorizationCodeFlow flow
                    = new GoogleAuthorizationCodeFlow.Builder(
                            httpTransport,
                            jsonFactory,
                            consumerApiKey,
                            consumerApiSecret,
                            Arrays.asList("https://www.googleapis.com/auth/blogger")
                    )
                    .setAccessType("offline")
                    .setApprovalPrompt("auto")
                    .build();

            // Out-of-band redirect: the code is shown in the browser for the user to paste
            String authUrl = flow.newAuthorizationUrl()
                    .setRedirectUri("urn:ietf:wg:oauth:2.0:oob")
                    .setAccessType("offline")
                    .build();

            // Opens the consent URL in the default web browser, where Google shows the code the
            // user then pastes into the next prompt.
            CurationApp.getCachedHostServices().showDocument(authUrl);
            Map<String, String> labelsForKeys = new HashMap<>();
            labelsForKeys.put("code", "Code");
            DialogUtils.displayPrompter(
                    labelsForKeys,
                    Collections.emptyMap(),
                    SERVICE_NAME + " account setup step 2",
                    "Default web browser has been opened with Blogger (Google) approval dialog.\n"
                    + "Once you approve application, the authorization code will be displayed on the web browser.\n"
                    + "Please paste the code here.",
                    "Next step",
                    enteredValues
                            -> {
                        String code = enteredValues.get("code");
                        // The pasted code goes straight to step three, where an empty or wrong
                        // code fails the exchange.
                        runCodeToAccessTokenConversionStep(code);
                    }
            );
        } catch (Exception e) {
            // A failure while building the URL or opening the browser shows its message and ends
            // the flow, and the consumer is not called.
            DialogUtils.showWarning(e.getMessage());
            e.printStackTrace();
        }
    }

    private void runCodeToAccessTokenConversionStep(String code) {
        try {
            HttpTransport httpTransport = new NetHttpTransport();
            JsonFactory jsonFactory = new JacksonFactory();
            // The redirect URI must match the one used in the authorization URL, or Google rejects
            // the exchange.
            GoogleAuthorizationCodeTokenRequest req
                    = new GoogleAuthorizationCodeTokenRequest(
                            httpTransport,
                            jsonFactory,
                            consumerApiKey,
                            consumerApiSecret,
                            code,
                            "urn:ietf:wg:oauth:2.0:oob"
                    );
            // Sends the code to Google's token endpoint and waits for the response.
            GoogleTokenResponse response = req.execute();
            accessToken = response.getAccessToken();
            // The keys match those of the Blogger account type, plus accessTokenSecret.
            Map<String, String> credentials = new LinkedHashMap<>();
            credentials.put("consumerApiKey", consumerApiKey);
            credentials.put("consumerApiSecret", consumerApiSecret);
            credentials.put("accessToken", accessToken);
            credentials.put("accessTokenSecret", accessTokenSecret);
            credentials.put("user", user);
            credentials.put("blogId", blogId);
            credentialsConsumer.accept(credentials);
        } catch (Exception e) {
            // A rejected code or a network error shows a warning, and no credentials are
            // delivered.
            DialogUtils.showWarning(e.getMessage());
            e.printStackTrace();
        }
    }

}
