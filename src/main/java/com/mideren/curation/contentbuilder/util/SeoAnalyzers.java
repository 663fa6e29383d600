/*
 * Static checks that rate a jsoup Document for SEO: text length, word count, keyword placement,
 * keyword density, and how many related keywords occur. Every keyword test lowercases both sides
 * and uses substring matching. So 'tea' also matches 'teapot', and a keyword of several words can
 * match across word boundaries.
 */
package com.mideren.curation.contentbuilder.util;

import com.mideren.curation.common.util.DocumentUtilities;
import com.mideren.curation.common.util.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class SeoAnalyzers
{
    public static boolean hasContentAtLeastCharacters(Document document, int characterCount)
    {
        // At least, so text of exactly characterCount characters passes.
        return TextUtils.removeMultipleWhitespace(document.text()).length() >= characterCount;
    }

    public static boolean hasContentAtLeastWords(Document document, int words)
    {
        return DocumentUtilities.getWords(document).length >= words;
    }

    public static boolean hasKeywordInBeginingWords(Document document, String keyword, int wordCount)
    {
        String[] words = DocumentUtilities.getWords(document);
        // Takes the first wordCount words and joins them with single spaces. A two-word keyword
        // such as 'green tea' therefore matches when both words appear next to each other within
        // that range.
        String firstWords = Arrays.stream(Arrays.copyOf(words, wordCount)).collect(Collectors.joining(" "));
        return firstWords.toLowerCase().contains(keyword.toLowerCase());
    }

    public static boolean hasKeywordInsideTag(Document document, String keyword, String tagName)
    {
        // The text of all elements with this tag is joined before the search, so a keyword in any
        // one of them passes, for example in any h2 heading.
        return document.getElementsByTag(tagName).text().toLowerCase().contains(keyword.toLowerCase());
    }

    public static boolean hasKeywordInsideTagAttribute(Document document, String keyword, String tagName,
        String attributeName)
    {
        for (Element element : document.getElementsByTag(tagName))
        {
            for (Attribute attribute : element.attributes().asList())
            {
                // Only the attribute key is lowercased, so attributeName must be passed in lower
                // case to match, for example 'alt' for the alt text of img elements.
                if (attribute.getKey().toLowerCase().equals(attributeName)
                    && attribute.getValue().toLowerCase().contains(keyword.toLowerCase()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public static double getKeywordDensity(Document document, String keyword)
    {
        double wordCount = DocumentUtilities.getLowerCasedWords(document).length;
        // Counting is substring matching that ignores case, as the word count comes from
        // lowercased words; for 3 matches in 200 words the density is 0.015. An empty document
        // gives 0/0, which is NaN.
        double keywordCount = StringUtils.countMatches(TextUtils.removeMultipleWhitespace(document.text()).toLowerCase(),
            keyword.toLowerCase());
        return keywordCount / wordCount;
    }

    public static boolean hasEnoughLsiKeywords(Document document, List<String> lsiKeywords, int requiredCount)
    {
        // Each list entry adds at most one point however often it occurs in the text, while an
        // entry repeated in the list counts again. The check after each entry returns as soon as
        // the count is reached, so an empty list yields false even when requiredCount is zero.
        int score = 0;
        String text = TextUtils.removeMultipleWhitespace(document.text().toLowerCase());
        for (String lsiKeyword : lsiKeywords)
        {
            if (text.contains(lsiKeyword.trim().toLowerCase()))
            {
                score++;
            }
            if (score >= requiredCount)
            {
                return true;
            }
        }
        return false;
    }
}
