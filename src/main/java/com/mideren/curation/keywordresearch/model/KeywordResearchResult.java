/*
 * Holds the outcome of one suggestion lookup: suggestion lists keyed by the query variant that
 * produced them, and a map from each variant to a short label. The class also carries a
 * Base64-to-UTF-8 decoder that the fetcher uses for its key.
 */
package com.mideren.curation.keywordresearch.model;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.codec.binary.Base64;

public class KeywordResearchResult {

    /**
     * Variants keep the order in which they were added, because the constructor copies them into a
     * LinkedHashMap.
     */
    private final Map<String, List<KeywordSuggestion>> results;
    private final Map<String, String> shortCutLetters;

    /**
     * Wraps the checked UnsupportedEncodingException so the decoder can be a plain Function. Every
     * Java platform must support UTF-8, so the catch branch does not run in practice.
     */
    public static final Function<String, String> base64ToUtf8 = s -> {
        try {
            return new String(Base64.decodeBase64(s), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    };

    public KeywordResearchResult(Map<String, List<KeywordSuggestion>> results, Map<String, String> shortCutLetters) {
        this.results = new LinkedHashMap<>(results);
        this.shortCutLetters = new HashMap<>(shortCutLetters);
    }

    public Map<String, List<KeywordSuggestion>> getResults() {
        return results;
    }

    public Map<String, String> getShortCutLetters() {
        return shortCutLetters;
    }
}
