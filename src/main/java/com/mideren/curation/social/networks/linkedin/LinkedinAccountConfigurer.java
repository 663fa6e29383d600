/*
 * Runs a three-step LinkedIn OAuth setup and hands the resulting credentials to a callback. Step
 * one collects the consumer key, the secret and an account label in a dialog; its callback starts
 * step two. Step two gets a request token, opens the authorization URL in the host's browser and
 * prompts for the code. That callback runs step three, which exchanges the code for an access
 * token and passes a five-key map to the consumer. The fields carry values between the steps, so
 * each step reads what the earlier step stored.
 */
package com.mideren.curation.social.networks.linkedin;

import com.mideren.curation.CurationApp;
import com.mideren.curation.main.gui.DialogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.LinkedInApi;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

public class LinkedinAccountConfigurer {
	/**
	 * Set from the step-one dialog and read in step two, to build the service, and again in step
	 * three for the map.
	 */
	String consumerApiKey;
	String consumerApiSecret;
	/**
	 * Filled only in step three, from the exchanged token.
	 */
	String accessToken;
	String accessTokenSecret;
	String user;
	
	/**
	 * Receives the finished map once the exchange succeeds; it is not called if step three catches
	 * an exception.
	 */
	Consumer<Map<String, String>> credentialsConsumer;
	
	public LinkedinAccountConfigurer(Consumer<Map<String, String>> credentialsConsumer) {
		this.credentialsConsumer = credentialsConsumer;
	}
	
	
	/**
	 * Only the first dialog is opened here; every later step runs from a dialog callback.
	 */
	public void createLinkedinCredentials(){
		runApplicationCredentialsStep();//running the flow
	};
	
	private void runApplicationCredentialsStep(){
		// A LinkedHashMap iterates its keys in insertion order, so the keys come out as key,
		// secret, account name.
		Map<String, String> labelsForKeys = new LinkedHashMap<String, String>();
		labelsForKeys.put("consumerApiKey", "Consumer API key");
		labelsForKeys.put("consumerApiSecret", "Consumer API secret");
		labelsForKeys.put("user", "Account name (any)");
		
		DialogUtils.displayPrompter(labelsForKeys, Collections.emptyMap(), "LinkedIn account setup step 1", "Set up a LinkedIn application and enter it's consumer API key and secret,"
				+ "\n to display approval LinkedIn page, that will allow to connect your account with the LinkedIn application.\n"
				+ "You can reuse single application with multiple LinkedIn accounts.\n"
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
		
		// Requests the scopes r_basicprofile and w_share, the same ones LinkedInPoster declares
		// when it posts.
		OAuthService service = new ServiceBuilder()
			    .provider(LinkedInApi.withScopes("r_basicprofile", "w_share"))
			    .apiKey(consumerApiKey)
			    .apiSecret(consumerApiSecret)
			    .build();
		
		// The request token is captured by the step-two callback because step three must exchange
		// this same token.
		Token requestToken = service.getRequestToken();
		String authUrl = service.getAuthorizationUrl(requestToken);
		
		CurationApp.getCachedHostServices().showDocument(authUrl);

		Map<String, String> labelsForKeys = new HashMap<String, String>();
		labelsForKeys.put("code", "Code");
		
		DialogUtils.displayPrompter(labelsForKeys, Collections.emptyMap(), "LinkedIn account setup step 2", "Default web browser has been opened with LinkedIn approval dialog.\n"
				+ "Once you approve application, the authorization code will be displayed on the web browser.\n"
				+ "Please paste the code here.", "Next step", enteredValues ->{
					// The service and request token created above are passed through, so step
					// three does not rebuild them.
					this.runCodeToAccessTokenConversionStep(enteredValues.get("code"), service, requestToken);
					
				});
					
		
	};
	
	private void runCodeToAccessTokenConversionStep(String code, OAuthService service, Token requestToken){
		
		try{
			
			// The pasted code becomes the OAuth verifier that, together with the request token, is
			// traded for the access token pair.
			Token token = service.getAccessToken(requestToken, new Verifier(code));
			
			this.accessToken = token.getToken();
			this.accessTokenSecret = token.getSecret();
			
			Map<String, String> credentials = new HashMap<String, String>();
			credentials.put("consumerApiKey", consumerApiKey);
			credentials.put("consumerApiSecret", consumerApiSecret);
			credentials.put("accessToken", accessToken);
			credentials.put("accessTokenSecret", accessTokenSecret);
			credentials.put("user", user);
			
			// The map's key names match those LinkedInPoster reads, plus "user".
			credentialsConsumer.accept(credentials);
			
		}catch(Exception te){
			DialogUtils.showWarning(te.getMessage());
			te.printStackTrace();
		}
	};
}
