/*
 * Splits a Jsoup document's text into words after collapsing and trimming whitespace. Empty text
 * yields one empty-string element.
 */
package com.mideren.curation.common.util;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.jsoup.nodes.Document;

public class DocumentUtilities {
    public static String[] getWords(Document document) {
        return TextUtils.removeMultipleWhitespace(document.text()).split(" ");
    }

    public static String[] getLowerCasedWords(Document document) {
        return Arrays.stream(getWords(document)).map(String::toLowerCase).collect(Collectors.toList()).toArray(new String[0]);
    }
}
