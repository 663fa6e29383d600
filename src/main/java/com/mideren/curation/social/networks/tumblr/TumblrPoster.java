/*
 * Publishes a post to a Tumblr blog as a quote post using the Jumblr client. It reads the OAuth
 * values and the blog name from the account's credentials, authenticates a client with them,
 * creates a quote post on that blog, sets its text and saves it. The caller's status consumer
 * receives progress messages, ending with "Posted".
 */
package com.mideren.curation.social.networks.tumblr;

import com.mideren.curation.contentbuilder.model.Post;
import com.mideren.curation.settings.model.Account;
import com.tumblr.jumblr.JumblrClient;
import com.tumblr.jumblr.types.QuotePost;

import java.util.function.Consumer;

public class TumblrPoster {
/**
 * The checked exceptions come from client.newPost, which creates the post object from the given
 * class.
 */
public static void post(Post post, Account tumblrAccount, Consumer<String> statusUpdater) throws InstantiationException, IllegalAccessException{
		
		statusUpdater.accept("Loading credentials");

		String consumerApiKey = tumblrAccount.getCredentials().get("consumerApiKey");
		String consumerApiSecret = tumblrAccount.getCredentials().get("consumerApiSecret");
		String accessToken = tumblrAccount.getCredentials().get("accessToken");
		String accessTokenSecret = tumblrAccount.getCredentials().get("accessTokenSecret");
		String blogName = tumblrAccount.getCredentials().get("blogName");

		JumblrClient client = new JumblrClient(consumerApiKey,consumerApiSecret);
		client.setToken(accessToken, accessTokenSecret);
		statusUpdater.accept("Posting...");
		QuotePost quotePost = client.newPost( blogName, QuotePost.class);
		// The quote text is the title, then ", ", then the HTML content. For example, "T" and
		// "<p>x</p>" give "T, <p>x</p>".
		quotePost.setText(post.getTitle()+", "+post.getHtmlContent());
		//Save the quote
		quotePost.save();

		statusUpdater.accept("Posted");
		
	}
}
