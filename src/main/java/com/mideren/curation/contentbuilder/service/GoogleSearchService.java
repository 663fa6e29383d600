/*
 * Runs a web search against the Google AJAX search endpoint and turns each web result into an
 * ExternalPost. findSites moves the work onto the common fork-join pool through
 * CompletableFuture.runAsync and hands the list to the consumer on that pool thread.
 * findSitesBlocking waits, fetches one page of results starting at startIndex, and parses the
 * JSON. A failure ends in a warning dialog and an empty list, so the consumer still receives a
 * list.
 */
package com.mideren.curation.contentbuilder.service;

import com.mideren.curation.common.http.HttpClientFactory;
import com.mideren.curation.common.http.HttpRequestExecutor;
import com.mideren.curation.common.http.HttpRequestFactory;
import com.mideren.curation.common.http.HttpRequestResult;
import com.mideren.curation.common.util.Sleeper;
import com.mideren.curation.common.util.TextUtils;
import com.mideren.curation.contentbuilder.model.ExternalPost;
import com.mideren.curation.main.gui.DialogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.stereotype.Service;

@Service
public class GoogleSearchService
{
    private HttpClientFactory httpClientFactory = new HttpClientFactory();

    private HttpRequestFactory httpRequestFactory = new HttpRequestFactory();

    private HttpRequestExecutor httpRequestExecutor = new HttpRequestExecutor(httpRequestFactory);

    private ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Returns at once; the consumer runs later on a pool thread, not on the caller's thread.
     */
    public void findSites(String query, Consumer<List<ExternalPost>> resultConsumer, int startIndex)
    {
        CompletableFuture.runAsync(() -> {
            List<ExternalPost> results;
            try
            {
                results = findSitesBlocking(query, startIndex);
            }
            catch (Exception ex)
            {
                // Catching Exception here covers network errors, malformed JSON and missing
                // per-result fields alike, so one bad result discards the whole page.
                DialogUtils.showWarning("Failed to find sites by query. Reason: " + ex.getMessage());
                results = Collections.emptyList();
            }
            resultConsumer.accept(results);
        });
    }

    private List<ExternalPost> findSitesBlocking(String query, int startIndex) throws Exception
    {
        // Each lookup is delayed by 400 ms before its request is sent.
        Sleeper.sleepCatchingInterruption(400L);

        List<ExternalPost> results = new ArrayList<>();

        // The query is URL-encoded as UTF-8, so spaces and symbols in keywords survive, and
        // startIndex picks which slice of results the service returns.
        String url = "https://ajax.googleapis.com/ajax/services/search/web?v=1.0&start=" + startIndex + "&q="
            + URLEncoder.encode(query, "UTF-8");

        // The acceptance predicate returns true for any content, so whatever body comes back is
        // passed on to parsing.
        HttpRequestResult result = httpRequestExecutor.getNonEmptyPage(httpClientFactory.createClient(), url,
            content -> true);
        String resultsJson = result.getContent();
        JsonNode rootNode = objectMapper.readTree(resultsJson);

        // Missing top-level nodes become exceptions that name the path, and that text reaches the
        // warning dialog as the reason.
        if (rootNode.get("responseData") == null)
        {
            throw new Exception("no 'responseData' in root of received response");
        }
        if (rootNode.get("responseData").get("results") == null)
        {
            throw new Exception("no 'responseData.results' in root of received response");
        }

        Iterator<JsonNode> it = rootNode.get("responseData").get("results").getElements();
        while (it.hasNext())
        {
            JsonNode resultNode = it.next();
            // Only entries whose result class is GwebSearch become posts. The fields below are
            // read without null checks, so a result that lacks one throws and is handled by
            // findSites.
            if (resultNode.get("GsearchResultClass").getTextValue().equalsIgnoreCase("GwebSearch"))
            {
                String unescapedUrl = resultNode.get("unescapedUrl").getTextValue();
                String title = resultNode.get("titleNoFormatting").getTextValue();
                String description = resultNode.get("content").getTextValue();
                // The title comes from the unformatted field and the snippet is stripped of HTML,
                // so both are plain text.
                results.add(new ExternalPost(unescapedUrl, title, TextUtils.stripHtml(description)));
            }
        }

        return results;
    }
}
