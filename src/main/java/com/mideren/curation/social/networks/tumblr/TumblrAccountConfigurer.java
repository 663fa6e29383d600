/*
 * Runs a three-step Tumblr OAuth setup and hands the credentials, including the chosen blog name,
 * to a callback. Step one collects the consumer key, the secret, an account label and a blog name.
 * Its callback starts step two, which builds a Scribe service with a fixed callback URL, opens the
 * authorization page and asks the user to paste the URL they were redirected to. Step three checks
 * and parses that URL for the verifier, exchanges it for an access token and delivers a six-key
 * map. Values move between the steps through the instance fields.
 */
package com.mideren.curation.social.networks.tumblr;

import com.mideren.curation.CurationApp;
import com.mideren.curation.common.util.UrlUtilities;
import com.mideren.curation.main.gui.DialogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.TumblrApi;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

public class TumblrAccountConfigurer {
	String consumerApiKey;
	String consumerApiSecret;
	String accessToken;
	String accessTokenSecret;
	String user;
	/**
	 * Stored under "blogName", which TumblrPoster reads to choose the blog to post to.
	 */
	String blogName;
	
	Consumer<Map<String, String>> credentialsConsumer;
	
	public TumblrAccountConfigurer(Consumer<Map<String, String>> credentialsConsumer) {
		this.credentialsConsumer = credentialsConsumer;
	}
	
	
	public void createTumblrCredentials(){
		runApplicationCredentialsStep();//running the flow
	};
	
	private void runApplicationCredentialsStep(){
		Map<String, String> labelsForKeys = new LinkedHashMap<String, String>();
		labelsForKeys.put("consumerApiKey", "Consumer API key");
		labelsForKeys.put("consumerApiSecret", "Consumer API secret");
		labelsForKeys.put("user", "Account name (any)");
		// The keys are added in this order, so a LinkedHashMap returns them as key, secret,
		// account name, blog name.
		labelsForKeys.put("blogName", "Tumblr blog name");
		
		DialogUtils.displayPrompter(labelsForKeys, Collections.emptyMap(), "Tumblr account setup step 1", "Set up a Tumblr application and enter it's consumer API key and secret,"
				+ "\n to display approval Tumblr page, that will allow to connect your account with the Tumblr application.\n"
				+ "You can reuse single application with multiple Tubmlr accounts.\n"
				+ "Going to the next step will open embedded web browser dialog.\n"
				+ "In the account name type whatever you want to name this account.\n"
				+ "On tumbler you can have several blogs on single account - please specify blog name\n(default same as your user name).", "Next step", enteredValues ->{
					consumerApiKey = enteredValues.get("consumerApiKey");
					consumerApiSecret = enteredValues.get("consumerApiSecret");
					blogName = enteredValues.get("blogName");
					user = enteredValues.get("user");
					
					runApplicationApprovalInBrowserStep();
					
				});
		
		
	};
	
	private void runApplicationApprovalInBrowserStep(){
		
		// Building the service, fetching the request token and opening the browser are all
		// covered; a failure shows a warning and stops before the step-two dialog.
		try{
			OAuthService service = new ServiceBuilder()
				    .provider(TumblrApi.class)
				    .apiKey(consumerApiKey)
				    .apiSecret(consumerApiSecret)
				    .callback("http://www.tumblr.com/connect/login_success.html")
				    .build();
			
			Token requestToken = service.getRequestToken();
			String authUrl = service.getAuthorizationUrl(requestToken);
			
			CurationApp.getCachedHostServices().showDocument(authUrl);
			
			Map<String, String> labelsForKeys = new HashMap<String, String>();
			labelsForKeys.put("url", "URL");
			DialogUtils.displayPrompter(labelsForKeys, Collections.emptyMap(), "Tumblr account setup step 2", "Default web browser has been opened with approval dialog.\n"
					+ "Once you approve application, you will be redirected to not existing page.\n"
					+ "PLEASE PASTE THE URL THAT YOU HAVE BEEN REDIRECTED TO.", "Next step", enteredValues ->{
						// Receives the pasted text under the key "url", along with the same
						// request token and service.
						this.runCodeToAccessTokenConversionStep(enteredValues.get("url"), requestToken, service );
						
					});
		}catch(Exception te){
			DialogUtils.showWarning(te.getMessage());
			te.printStackTrace();
		}
					
		
	};
	
	private void runCodeToAccessTokenConversionStep(String url, Token requestToken, OAuthService service){
		
		try{
			
			// Text without "tumblr.com" is rejected before parsing. The exception lands in the
			// catch below and is shown as a warning.
			if(!url.contains("tumblr.com")){
				throw new RuntimeException("Pasted url not contains 'tumblr.com'");
			}
			
			
			// For example, ".../login_success.html?oauth_token=t&oauth_verifier=v" yields "v" as
			// the verifier.
			String code = UrlUtilities.getParameterValue(url, "oauth_verifier");
			
			Token token  = service.getAccessToken(requestToken, new Verifier(code));
			
			this.accessToken = token.getToken();
			this.accessTokenSecret = token.getSecret();
			
			Map<String, String> credentials = new HashMap<String, String>();
			credentials.put("consumerApiKey", consumerApiKey);
			credentials.put("consumerApiSecret", consumerApiSecret);
			credentials.put("accessToken", accessToken);
			credentials.put("accessTokenSecret", accessTokenSecret);
			credentials.put("user", user);
			// Unlike the LinkedIn and Twitter flows, the map also carries the blog name, giving
			// six keys.
			credentials.put("blogName", blogName);
			
			credentialsConsumer.accept(credentials);
			
		}catch(Exception te){
			DialogUtils.showWarning(te.getMessage());
			te.printStackTrace();
		}
	};
}
