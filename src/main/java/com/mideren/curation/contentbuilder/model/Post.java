/*
 * Holds one generated post: its keywords, HTML body, creation time, and its publishing and
 * scheduling state. The plain getter and setter pairs are the data that a JSON mapper reads and
 * writes. The getters marked @JsonIgnore build display text from those fields and are left out of
 * the stored form.
 */
package com.mideren.curation.contentbuilder.model;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class Post
{

    private String         id;
    private String         title;
    private String         seedKeyword;
    private List<String>   lsiKeywords;
    private String         htmlContent;

    /**
     * Creation time as epoch milliseconds, which getPresentedSaved turns into local date and time
     * text.
     */
    private long           createdMillis;

    private boolean        published = false;

    /**
     * Null means the post has no schedule, and getPresentedScheduleStatus then shows a dash
     * instead of a time.
     */
    private Long           scheduledMillis;
    private String         scheduledAccountId;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getSeedKeyword()
    {
        return seedKeyword;
    }

    public void setSeedKeyword(String seedKeyword)
    {
        this.seedKeyword = seedKeyword;
    }

    public List<String> getLsiKeywords()
    {
        return lsiKeywords;
    }

    public void setLsiKeywords(List<String> lsiKeywords)
    {
        this.lsiKeywords = lsiKeywords;
    }

    public String getHtmlContent()
    {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent)
    {
        this.htmlContent = htmlContent;
    }

    public long getCreatedMillis()
    {
        return createdMillis;
    }

    public void setCreatedMillis(long createdMillis)
    {
        this.createdMillis = createdMillis;
    }

    public boolean isPublished()
    {
        return published;
    }

    public void setPublished(boolean published)
    {
        this.published = published;
    }

    public Long getScheduledMillis()
    {
        return scheduledMillis;
    }

    public void setScheduledMillis(Long scheduledMillis)
    {
        this.scheduledMillis = scheduledMillis;
    }

    public String getScheduledAccountId()
    {
        return scheduledAccountId;
    }

    public void setScheduledAccountId(String scheduledAccountId)
    {
        this.scheduledAccountId = scheduledAccountId;
    }

    /**
     * Turns the flag into Yes or No for display.
     */
    @JsonIgnore
    public String getPublishedAsString()
    {
        return published ? "Yes" : "No";
    }

    @JsonIgnore
    public String getPresentedTitle()
    {
        return getTitle();
    }

    /**
     * Gives day, abbreviated month, four-digit year and 24-hour time. ofPattern without a locale
     * uses the default locale, so month names follow the machine's language.
     */
    private static final DateTimeFormatter PRESENTED_DATETIME_FORMATTER = DateTimeFormatter
        .ofPattern("dd MMM yyyy HH:mm");

    /**
     * Converts createdMillis in the system default time zone, so the same post shows different
     * times on machines in different zones. A post whose createdMillis was never set shows the
     * start of the epoch.
     */
    @JsonIgnore
    public String getPresentedSaved()
    {
        return PRESENTED_DATETIME_FORMATTER.format(Instant.ofEpochMilli(getCreatedMillis())
            .atZone(ZoneId.systemDefault()));
    }

    @JsonIgnore
    public String getPresentedScheduleStatus()
    {
        Long scheduledMillis = getScheduledMillis();
        if (scheduledMillis == null)
        {
            return "-";
        }
        return PRESENTED_DATETIME_FORMATTER.format(Instant.ofEpochMilli(scheduledMillis).atZone(ZoneId.systemDefault()));
    }
}
