/*
 * Runnable that performs one fetch on a pool thread and passes the result to its listener unless
 * the task was cancelled in the meantime. Cancelling does not stop the fetch itself; it only stops
 * delivery, which lets the service discard results of superseded queries.
 */
package com.mideren.curation.keywordresearch.service.util;

import com.mideren.curation.keywordresearch.model.KeywordResearchResult;

public class KeywordSuggestionTask implements Runnable {

    private final String keyword;
    private final String country;
    private final String language;
    private final KeywordSuggestionFetcher fetcher;
    private final KeywordResearchResultListener listener;

    /**
     * Volatile, so a cancel called from the submitting thread is seen by the worker thread when it
     * checks the flag after fetch.
     */
    private volatile boolean canceled = false;

    public KeywordSuggestionTask(String keyword, String country, String language, KeywordSuggestionFetcher fetcher, KeywordResearchResultListener listener) {
        this.keyword = keyword;
        this.country = country;
        this.language = language;
        this.fetcher = fetcher;
        this.listener = listener;
    }

    public void cancel() {
        canceled = true;
    }


    @Override
    public void run() {
        KeywordResearchResult result = fetcher.fetch(keyword, country, language);
        if (!canceled) {
            listener.processResult(result);
        }
    }
}
