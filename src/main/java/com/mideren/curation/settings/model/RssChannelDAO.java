/*
 * Stores the list of RSS channels as JSON in rss.json, a relative path that java.io.File resolves
 * against the working directory. Both methods are synchronized on the instance, so a save and a
 * load on the same DAO never overlap. Any failure comes back as an unchecked RuntimeException
 * naming the path.
 */
package com.mideren.curation.settings.model;

import java.io.File;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.springframework.stereotype.Repository;

@Repository
public class RssChannelDAO {

    private static final String RSS_CHANNELS_PATH = "rss.json";
    private ObjectMapper objectMapper;

    public RssChannelDAO() {
        objectMapper = new ObjectMapper();
    }

    public synchronized void saveChannels(List<RssChannel> channels) {
        try {
            objectMapper.writeValue(new File(RSS_CHANNELS_PATH), channels);
        } catch (Exception ex) {
            throw new RuntimeException("Cannot save rss channels to " + RSS_CHANNELS_PATH, ex);
        }
    }

    public synchronized List<RssChannel> loadChannels() {
        try {
            // The anonymous TypeReference keeps the generic element type, so Jackson builds
            // RssChannel objects instead of plain maps.
            return objectMapper.readValue(
                    new File(RSS_CHANNELS_PATH),
                    new TypeReference<List<RssChannel>>() {
                    });
        } catch (Exception ex) {
            throw new RuntimeException("Cannot load rss channels from " + RSS_CHANNELS_PATH, ex);
        }
    }
}
