/*
 * Spring service that runs suggestion lookups away from the calling thread. It picks a fetcher by
 * site code, wraps the request in a task, cancels the previous task and submits the new one to a
 * cached thread pool. Only the newest query reaches its listener, because a cancelled task drops
 * its result. The fetcher map is filled once after injection, and the pool is shut down when the
 * bean is destroyed.
 */
package com.mideren.curation.keywordresearch.service;

import com.mideren.curation.keywordresearch.service.util.KeywordResearchResultListener;
import com.mideren.curation.keywordresearch.service.util.KeywordSuggestionFetcher;
import com.mideren.curation.keywordresearch.service.util.KeywordSuggestionTask;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KeywordResearchService {

    private final ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * Volatile, so a task stored by one caller is visible to the next caller that cancels it.
     */
    private volatile Optional<KeywordSuggestionTask> lastTask = Optional.empty();
    private final Map<String, KeywordSuggestionFetcher> fetchers = new HashMap<>();

    @Autowired
    KeywordSuggestionFetcherFactory keywordSuggestionFetcherFactory;

    /**
     * Runs after injection, because the factory field is still null inside the constructor. The
     * site codes that callers pass are "google", "youtube", "bing" and "appstore".
     */
    @PostConstruct
    public void init() {
        fetchers.put("google", keywordSuggestionFetcherFactory.createGoogleFetcher());
        fetchers.put("youtube", keywordSuggestionFetcherFactory.createYoutubeFetcher());
        fetchers.put("bing", keywordSuggestionFetcherFactory.createBingFetcher());
        fetchers.put("appstore", keywordSuggestionFetcherFactory.createAppstoreFetcher());
    }

    public void queryForSuggestions(String keyword, String country, String language, String targetSite, KeywordResearchResultListener listener) {
        // An unknown site code gives null here. The task then throws a NullPointerException on the
        // pool thread when it calls fetch, and the listener is never called.
        KeywordSuggestionFetcher fetcher = fetchers.get(targetSite);

        //cancel last task if not finished yet
        lastTask.ifPresent(KeywordSuggestionTask::cancel);
        //create and submit new task
        KeywordSuggestionTask task = new KeywordSuggestionTask(keyword, country, language, fetcher, listener);
        lastTask = Optional.of(task);
        executorService.submit(task);
    }

    public KeywordSuggestionFetcher getFetcherForCode(String code) {
        return fetchers.get(code);
    }

    @PreDestroy
    public void destroy() {
        executorService.shutdownNow();
    }
}
