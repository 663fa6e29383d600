package com.mideren.curation.contentbuilder.model;

/**
 * A post found outside the program, in an RSS feed or a web search result.
 */
public class ExternalPost
{
    private final String url;
    private final String title;
    /**
     * May be empty: a feed entry without a description gets an empty string.
     */
    private final String description;

    public ExternalPost(String url, String title, String description)
    {
        this.url = url;
        this.title = title;
        this.description = description;
    }

    public String getUrl()
    {
        return url;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }
}
