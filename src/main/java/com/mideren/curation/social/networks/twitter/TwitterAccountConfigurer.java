/*
 * Runs a three-step Twitter OAuth setup with twitter4j and hands the credentials to a callback.
 * Step one collects the consumer key, the secret and an account label. Step two sets these on a
 * Twitter instance, gets a request token, opens its authentication URL in the host browser and
 * prompts for the code. Step three exchanges the code on that same instance and delivers a
 * five-key map. The instance fields carry the values entered in step one through to the final map.
 */
package com.mideren.curation.social.networks.twitter;

import com.mideren.curation.CurationApp;
import com.mideren.curation.main.gui.DialogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class TwitterAccountConfigurer {
	String consumerApiKey;
	String consumerApiSecret;
	/**
	 * Filled only in step three, from the AccessToken that twitter4j returns.
	 */
	String accessToken;
	String accessTokenSecret;
	String user;
	
	/**
	 * Called with the finished map only after a successful exchange.
	 */
	Consumer<Map<String, String>> credentialsConsumer;
	
	public TwitterAccountConfigurer(Consumer<Map<String, String>> credentialsConsumer) {
		this.credentialsConsumer = credentialsConsumer;
	}
	
	
	public void createTwitterCredentials(){
		runApplicationCredentialsStep();//running the flow
	};
	
	private void runApplicationCredentialsStep(){
		// Insertion order is kept, so iterating the map gives key, secret, account name.
		Map<String, String> labelsForKeys = new LinkedHashMap<String, String>();
		labelsForKeys.put("consumerApiKey", "Consumer API key");
		labelsForKeys.put("consumerApiSecret", "Consumer API secret");
		labelsForKeys.put("user", "Account name (any)");
		
		DialogUtils.displayPrompter(labelsForKeys, Collections.emptyMap(), "Twitter account setup step 1", "Set up a Twitter application and enter it's consumer API key and secret,"
				+ "\n to display approval Twitter page, that will allow to connect your account with the Twitter application.\n"
				+ "You can reuse single application with multiple Twitter accounts.\n"
				+ "Going to the next step will open your default"
				+ " web browser.\n"
				+ "In the account name type whatever you want to name this account.", "Next step", enteredValues ->{
					consumerApiKey = enteredValues.get("consumerApiKey");
					consumerApiSecret = enteredValues.get("consumerApiSecret");
					user = enteredValues.get("user");
					
					runApplicationApprovalInBrowserStep();
					
				});
		
		
	};
	
	private void runApplicationApprovalInBrowserStep(){
		
		Twitter twitterInstance = new TwitterFactory().getInstance();
		twitterInstance.setOAuthConsumer(consumerApiKey, consumerApiSecret);
		// Declared outside the try so it stays in scope afterwards. A failed fetch shows a warning
		// and returns before the browser opens, so it is never read as null.
		RequestToken requestToken = null;
		try {
			requestToken = twitterInstance.getOAuthRequestToken();
		} catch (TwitterException e) {
			DialogUtils.showWarning(e.getMessage());
			e.printStackTrace();
			return;
		}
		String authUrl = requestToken.getAuthenticationURL();
		
		CurationApp.getCachedHostServices().showDocument(authUrl);

		Map<String, String> labelsForKeys = new HashMap<String, String>();
		labelsForKeys.put("code", "Code");

		DialogUtils.displayPrompter(labelsForKeys, Collections.emptyMap(), "Twitter account setup step 2", "Default web browser has been opened with Twitter approval dialog.\n"
				+ "Once you approve application, the authorization code will be displayed on the web browser.\n"
				+ "Please paste the code here.", "Next step", enteredValues ->{
					// The same Twitter instance is passed on because it holds the request token
					// obtained above.
					this.runCodeToAccessTokenConversionStep(enteredValues.get("code"), twitterInstance);
					
				});
					
		
	};
	
	private void runCodeToAccessTokenConversionStep(String code, Twitter twitterInstance){
		
		try{
			
			// The one-argument call uses the request token that this instance stored during
			// getOAuthRequestToken, and the code serves as the verifier.
			AccessToken receivedAccessToken = twitterInstance.getOAuthAccessToken(code);
			
			this.accessToken = receivedAccessToken.getToken();
			this.accessTokenSecret = receivedAccessToken.getTokenSecret();
			
			Map<String, String> credentials = new HashMap<String, String>();
			credentials.put("consumerApiKey", consumerApiKey);
			credentials.put("consumerApiSecret", consumerApiSecret);
			credentials.put("accessToken", accessToken);
			credentials.put("accessTokenSecret", accessTokenSecret);
			credentials.put("user", user);
			
			credentialsConsumer.accept(credentials);
			
		}catch(TwitterException te){
			DialogUtils.showWarning(te.getMessage());
			te.printStackTrace();
		}
	};
}
