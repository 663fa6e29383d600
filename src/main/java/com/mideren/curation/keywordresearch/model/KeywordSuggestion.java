/*
 * Pairs one suggested keyword with an ordered map of metrics; the fetcher fills Volume, CPC and
 * Competition. The map is copied when the object is built and is handed out only as a read-only
 * view.
 */
package com.mideren.curation.keywordresearch.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class KeywordSuggestion {

    private final String keyword;
    private final Map<String, Object> additionalDetails;

    public KeywordSuggestion(String keyword, Map<String, Object> additionalDetails) {
        this.keyword = keyword;
        this.additionalDetails = new LinkedHashMap<>(additionalDetails);
    }

    public String getKeyword() {
        return keyword;
    }

    public Map<String, Object> getAdditionalDetails() {
        return Collections.unmodifiableMap(additionalDetails);
    }

}
