/*
 * Names the five screens the main window can switch between; each is tied to one sidebar button
 * and one panel.
 */
package com.mideren.curation.main;

public enum Workspace {

    KEYWORD_RESEARCH,

    CONTENT_BUILDER,

    SCHEDULE_AND_PUBLISH,

    DISTRIBUTION,

    SETTINGS


}
