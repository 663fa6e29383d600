/*
 * Sends one tweet for a stored account using twitter4j. It reads the consumer key and secret and
 * the access token pair from the account's credentials and builds a configured Twitter client from
 * them. It then posts the status text, reporting progress through the caller's status consumer
 * before each stage.
 */
package com.mideren.curation.social.networks.twitter;

import com.mideren.curation.settings.model.Account;

import java.util.function.Consumer;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterPoster {

	public static void postTweet(String title, String description, String url, Account twitterAccount, Consumer<String> statusUpdater) throws TwitterException{
		
		statusUpdater.accept("Loading credentials");

		String consumerApiKey = twitterAccount.getCredentials().get("consumerApiKey");
		String consumerApiSecret = twitterAccount.getCredentials().get("consumerApiSecret");
		String accessToken = twitterAccount.getCredentials().get("accessToken");
		String accessTokenSecret = twitterAccount.getCredentials().get("accessTokenSecret");
		
		statusUpdater.accept("Building twitter API");
			
		// Both the consumer and the access values go into the configuration, so the client is
		// authorized without running any OAuth flow here.
		ConfigurationBuilder cb = new ConfigurationBuilder();
		cb.setOAuthConsumerKey(consumerApiKey)
		  .setOAuthConsumerSecret(consumerApiSecret)
		  .setOAuthAccessToken(accessToken)
		  .setOAuthAccessTokenSecret(accessTokenSecret);
		TwitterFactory tf = new TwitterFactory(cb.build());
		Twitter twitter = tf.getInstance();
		statusUpdater.accept("Posting tweet");
		twitter.updateStatus(title+"  "+url);
		
	}
	
}
