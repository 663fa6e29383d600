/*
 * Callback through which a suggestion task hands back a finished result; processError is declared
 * for reporting failures.
 */
package com.mideren.curation.keywordresearch.service.util;

import com.mideren.curation.keywordresearch.model.KeywordResearchResult;

public interface KeywordResearchResultListener {

    void processResult(KeywordResearchResult result);

    void processError(Exception e);

}
