/*
 * Publishes one share to LinkedIn for a stored account. It reads four OAuth values from the
 * account's credentials map and builds a Scribe OAuth service from them. It then has Jackson
 * serialize the nested JSON classes into a request body, signs a POST with the stored access
 * token, and sends it. Progress text goes to the caller's status consumer before each phase.
 */
package com.mideren.curation.social.networks.linkedin;

import com.mideren.curation.settings.model.Account;

import java.io.IOException;
import java.util.function.Consumer;

import org.codehaus.jackson.map.ObjectMapper;
import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.LinkedInApi;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.oauth.OAuthService;

public class LinkedInPoster {

	/**
	 * Jackson writes this object from its getters, giving a body with a "comment" string and a
	 * nested "visibility" object.
	 */
	public static class LinkedInPostJson{
		
		private final String comment;
		private final LinkedInPostVisibilityJson visibility = new LinkedInPostVisibilityJson();
		
		public LinkedInPostJson(String comment) {
			super();
			this.comment = comment;
		}

		public String getComment() {
			return comment;
		}

		public LinkedInPostVisibilityJson getVisibility() {
			return visibility;
		}
		
	}
	
	/**
	 * Has no setter, so every share built by this class carries the visibility code "anyone".
	 */
	public static class LinkedInPostVisibilityJson{
		
		private String code = "anyone";

		public String getCode() {
			return code;
		}	
	}
	
	/**
	 * Reads the same credential keys that LinkedinAccountConfigurer stores; the "user" key is not
	 * used here.
	 */
	public static void post(String title, String description, String url, Account linkedinAccount, Consumer<String> statusUpdater) throws IOException{
		
		ObjectMapper om = new ObjectMapper();
		
		statusUpdater.accept("Loading credentials");

		String consumerApiKey = linkedinAccount.getCredentials().get("consumerApiKey");
		String consumerApiSecret = linkedinAccount.getCredentials().get("consumerApiSecret");
		String accessToken = linkedinAccount.getCredentials().get("accessToken");
		String accessTokenSecret = linkedinAccount.getCredentials().get("accessTokenSecret");
		
		statusUpdater.accept("Building LinkedIn API");
		
		
		OAuthService service = new ServiceBuilder()
			    .provider(LinkedInApi.withScopes("r_basicprofile", "w_share"))
			    .apiKey(consumerApiKey)
			    .apiSecret(consumerApiSecret)
			    .build();
		
		statusUpdater.accept("Posting share");
		OAuthRequest request = new OAuthRequest(Verb.POST, "https://api.linkedin.com/v1/people/~/shares?format=json");
		
		// The comment joins the parts with "," and then ", ". For example, title "A", description
		// "B" and url "u" give "A,B, u".
		String payload = om.writeValueAsString(new LinkedInPostJson(title+","+description+", "+url));

		
		request.addPayload(payload);
		request.setConnectionKeepAlive(false);
		request.addHeader("Content-Length", Integer.toString(payload.length()));
		request.addHeader("Content-Type", "application/json");

		
		// Signing uses the consumer key and secret held by the service together with the account's
		// access token pair; the request is sent only after it is signed.
		service.signRequest(new Token(accessToken, accessTokenSecret), request);
		Response response = request.send();
		
		// Codes up to 210 pass. For example, 201 continues to the print, while 401 throws a
		// RuntimeException carrying the code.
		if(response.getCode() > 210){
			throw new RuntimeException("Response code: "+response.getCode());
		}
		
		// On success the raw response body goes only to standard output; nothing is returned to
		// the caller.
		System.out.println(response.getBody());
		
		
	}
	
}
