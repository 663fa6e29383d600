package com.mideren.curation.settings.model;

/**
 * An RSS feed address filed under a category, stored in rss.json.
 */
public class RssChannel {

    /**
     * Several channels may share one category; rss.json holds them as a JSON array of category and
     * url.
     */
    private String category;
    private String url;

    /**
     * For the JSON mapper.
     */
    public RssChannel() {
    }

    public RssChannel(String category, String url) {
        this.category = category;
        this.url = url;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
