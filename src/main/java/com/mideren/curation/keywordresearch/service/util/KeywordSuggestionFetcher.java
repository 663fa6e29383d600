/*
 * Queries one suggestion API for a keyword and turns the JSON reply into a KeywordResearchResult.
 * Each instance keeps its endpoint and the country and language choices offered for it. fetch
 * builds the request URL with a key decoded from Base64, downloads the reply over HTTP, and groups
 * the suggestions under the query variant that produced them. Any failure inside the request and
 * parse step is shown as a warning and returns an empty result, so callers get a result instead of
 * an exception.
 */
package com.mideren.curation.keywordresearch.service.util;

import com.mideren.curation.common.http.HttpClientFactory;
import com.mideren.curation.common.http.HttpRequestExecutor;
import com.mideren.curation.common.http.HttpRequestFactory;
import com.mideren.curation.common.http.HttpRequestResult;
import com.mideren.curation.keywordresearch.gui.KeywordResearchController;
import com.mideren.curation.keywordresearch.model.KeywordResearchResult;
import com.mideren.curation.keywordresearch.model.KeywordSuggestion;
import com.mideren.curation.main.gui.DialogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class KeywordSuggestionFetcher {

    private final String apiUrl;
    private final Map<String, String> availableCountries;
    private final Map<String, String> availableLanguages;
    private final String keySuffix = "liMWU4NGYxZTA1MjQ4M2MzMTc4OA=";

    private String[] lettersToAppend = new String[] {"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};

    private String encodedApiKey;

    public KeywordSuggestionFetcher(String apiUrl, Map<String, String> availableCountries, Map<String, String> availableLanguages) {
        this.apiUrl = apiUrl;
        this.availableCountries = availableCountries;
        this.availableLanguages = availableLanguages;
        // The key is kept as Base64 text built from a value held by KeywordResearchController plus
        // the suffix. It is decoded only when fetch builds a request.
        this.encodedApiKey = KeywordResearchController.kf1 + keySuffix + "=";
    }

    public KeywordResearchResult fetch(String queryKeyword, String country, String language) {
        try {
            // Every request is preceded by this pause, so back-to-back fetches start at least 200
            // ms apart. An interrupt is only printed, and the fetch still goes ahead.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Map<String, List<KeywordSuggestion>> result = new LinkedHashMap<>(); //we need to keep order of insertion
        Map<String, String> shortCutLetters = new HashMap<>();

        try {
            String apiKey = KeywordResearchResult.base64ToUtf8.apply(encodedApiKey);
            // Only the keyword is URL-encoded. Country and language are inserted as given, so they
            // must already be URL-safe codes, such as the keys of the available maps.
            String apiRequestUrl = apiUrl + "?apikey=" + apiKey + "&keyword=" + URLEncoder.encode(queryKeyword, "UTF-8") + "&country=" + country + "&language=" + language + "&metrics=true";
            HttpRequestFactory httpRequestFactory = new HttpRequestFactory();
            HttpRequestExecutor executor = new HttpRequestExecutor(httpRequestFactory);
            HttpClientFactory clientFactory = new HttpClientFactory();
            // The content check passed here accepts any response body.
            HttpRequestResult requestResult = executor.getNonEmptyPage(clientFactory.createClient(), apiRequestUrl, content -> true);
            String responseContent = requestResult.getContent();
            System.out.println(responseContent);

            JSONObject responseObject = new JSONObject(responseContent);
            // A reply without a "results" object throws JSONException, which ends in the catch
            // below with an empty result.
            JSONObject resultsForKeywords = responseObject.getJSONObject("results");
            for (String keyword : resultsForKeywords.keySet()) {
                // Entries whose value is not an array are skipped instead of failing the whole
                // fetch.
                JSONArray resultsForVariant = resultsForKeywords.optJSONArray(keyword);
                if (resultsForVariant == null) {
                    continue;
                }
                List<KeywordSuggestion> currentKeywordSuggestions = new ArrayList<>();
                for (int i = 0; i < resultsForVariant.length(); i++) {
                    JSONObject singleResult = resultsForVariant.getJSONObject(i);
                    Map<String, Object> additionalDetails = new LinkedHashMap<>();
                    // Each metric becomes an int, or the string "N/A" when the field is JSON null
                    // or absent. The details map therefore holds mixed value types.
                    additionalDetails.put("Volume", singleResult.isNull("volume") ? "N/A" : singleResult.getInt("volume"));
                    additionalDetails.put("CPC", singleResult.isNull("cpc") ? "N/A" : singleResult.getInt("cpc"));
                    additionalDetails.put("Competition", singleResult.isNull("cmp") ? "N/A" : singleResult.getInt("cmp"));
                    // Every suggestion must have a "string" field. A missing one throws and
                    // discards the whole response, including variants already parsed.
                    currentKeywordSuggestions.add(new KeywordSuggestion(singleResult.getString("string"), additionalDetails));
                }
                // Variants with no suggestions are left out of both maps, so the two maps always
                // have the same key set.
                if (!currentKeywordSuggestions.isEmpty()) {
                    result.put(keyword, currentKeywordSuggestions);
                    // The label is the variant with every occurrence of the query removed, then
                    // trimmed. For query "shoes" and variant "shoes a" the label is "a". A variant
                    // that does not contain the query keeps its full text.
                    shortCutLetters.put(keyword, keyword.replace(queryKeyword, "").trim());
                }
            }
            // An optional "notice" object holds a message that is shown as a warning, and the
            // parsed results are still returned.
            JSONObject noticeObject = responseObject.optJSONObject("notice");
            if (noticeObject != null) {
                DialogUtils.showWarning(noticeObject.getString("message"));
            }
        } catch (Exception e) {
            // Network, encoding and JSON errors all end here. Anything collected so far is
            // discarded and an empty result is returned.
            DialogUtils.showWarning("Error while fetching the keywords: " + e.getClass().getSimpleName() + ", " + e.getMessage());

            return new KeywordResearchResult(Collections.emptyMap(), Collections.emptyMap());
        }

        return new KeywordResearchResult(result, shortCutLetters);
    }

    private List<KeywordSuggestion> getFakeSuggestions(String originKeyword) {
        List<KeywordSuggestion> foundSuggestions = new ArrayList<KeywordSuggestion>();
        for (String stubbedFoundKeyword: new String[] {" cheap", " genuine", " buy", " free", " offer", " online" }) {
            Map<String, Object> additionalDetails = new LinkedHashMap<>();
            additionalDetails.put("Volume", ((int)(Math.random() * 200))*100);
            additionalDetails.put("CPC", Math.round((Math.random() * 300))/100);
            additionalDetails.put("Competition", (int)(Math.random() * 10));
            foundSuggestions.add(new KeywordSuggestion(originKeyword + stubbedFoundKeyword, additionalDetails));
        }
        return foundSuggestions;
    }

    /**
     * Read-only view over the map given to the constructor, so later changes to that map still
     * show through. getAvailableLanguages works the same way.
     */
    public Map<String, String> getAvailableCountries() {
        return Collections.unmodifiableMap(availableCountries);
    }

    public Map<String, String> getAvailableLanguages() {
        return Collections.unmodifiableMap(availableLanguages);
    }
}
