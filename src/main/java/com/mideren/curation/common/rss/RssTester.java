/*
 * Fetches and parses a feed from a URL, and returns normally only if it parses and has at least
 * two entries.
 */
package com.mideren.curation.common.rss;

import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;

import java.net.URL;

public class RssTester {
    public static void testRss(String userUrl) throws Exception {
        URL url = new URL(userUrl);
        try (XmlReader reader = new XmlReader(url)) {
            SyndFeed feed = new SyndFeedInput().build(reader);
            // A feed with a single entry fails, just as a bad URL or an unparsable feed does.
            if(feed.getEntries().size() < 2)
                throw new Exception("Minimum 2 entries required to pass the test");
        }
    }
}
