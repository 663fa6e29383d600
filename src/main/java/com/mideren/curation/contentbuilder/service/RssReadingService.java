/*
 * Fetches a syndication feed with the ROME library and converts its entries into ExternalPost
 * items holding a URL, a title and a plain-text description. readPosts runs the blocking
 * readPostsBlocking on the common fork-join pool and passes the list to the consumer there. Any
 * exception becomes a warning dialog and an empty list. Entry links are resolved against the feed
 * URL, so relative links become absolute.
 */
package com.mideren.curation.contentbuilder.service;

import com.mideren.curation.common.util.Sleeper;
import com.mideren.curation.common.util.TextUtils;
import com.mideren.curation.contentbuilder.model.ExternalPost;
import com.mideren.curation.main.gui.DialogUtils;
import com.sun.syndication.feed.synd.SyndEntryImpl;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RssReadingService
{
    private static final Logger logger = LoggerFactory.getLogger(RssReadingService.class);

    public void readPosts(String rssUrl, Consumer<List<ExternalPost>> resultConsumer)
    {
        CompletableFuture.runAsync(() -> {
            List<ExternalPost> results;
            try
            {
                results = readPostsBlocking(rssUrl);
            }
            catch (Exception ex)
            {
                DialogUtils.showWarning("Failed to fetch posts from RSS channel: " + ex.getMessage());
                results = Collections.emptyList();
            }
            resultConsumer.accept(results);
        });
    }

    private List<ExternalPost> readPostsBlocking(String rssUrl) throws Exception
    {
        // Uses the same 400 ms delay before each fetch as the search service.
        Sleeper.sleepCatchingInterruption(400L);

        List<ExternalPost> results = new ArrayList<>();

        URL rssUrlObject = new URL(rssUrl);
        // XmlReader opens the URL and detects the character encoding, and try-with-resources
        // closes the stream even when parsing throws.
        try (XmlReader reader = new XmlReader(rssUrlObject))
        {
            SyndFeed rss = new SyndFeedInput().build(reader);
            // An empty feed counts as a failure, so the caller sees a warning rather than a
            // silently empty list.
            if (rss.getEntries().size() < 1)
            {
                throw new Exception("No entries found in fetched RSS content");
            }

            for (Object entry : rss.getEntries())
            {
                // getEntries is a raw list, so each element is type-checked. Anything other than
                // SyndEntryImpl aborts the whole read instead of being skipped.
                if (entry instanceof SyndEntryImpl)
                {
                    SyndEntryImpl entryImpl = (SyndEntryImpl) entry;

                    String entryTitle = entryImpl.getTitle();

                    // getUri sits outside the inner try, so an entry without a URI throws and
                    // fails the whole feed.
                    String entryUrl = entryImpl.getUri().toString();
                    try
                    {
                        // Resolving against the feed URL leaves absolute entry URIs unchanged and
                        // makes relative ones absolute. For example, an entry of post/1 in a feed
                        // at host/blog/rss.xml becomes host/blog/post/1. If either string is not a
                        // valid URI, the raw entry value is kept and only a warning is logged.
                        URI rssUri = new URI(rssUrl);
                        entryUrl = rssUri.resolve(new URI(entryUrl)).toString();
                    }
                    catch (Exception ex)
                    {
                        logger.warn("Error during realativization of RSS url", ex);
                    }

                    // An entry without a description gets an empty one.
                    String entryDescription = entryImpl.getDescription() == null ? "" : entryImpl.getDescription().getValue();

                    results.add(new ExternalPost(entryUrl, entryTitle, TextUtils.stripHtml(entryDescription)));
                }
                else
                {
                    throw new Exception("Cannot interpret entry implementation of: " + entry.getClass().getName());
                }
            }
        }

        return results;
    }
}
