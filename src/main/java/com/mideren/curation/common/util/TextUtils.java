/*
 * Text helpers: HTML to plain text with Jsoup, whitespace normalising, and SHA-256 hex digests.
 */
package com.mideren.curation.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.lang3.StringUtils;
import org.jsoup.Jsoup;

public class TextUtils {

    public static String stripHtml(String content) {
        return Jsoup.parse(content).text();
    }
    
    public static String removeMultipleWhitespace(String content) {
        // normalizeSpace trims the string and collapses each run of whitespace to a single space.
        return StringUtils.normalizeSpace(content);
    }

    public static String getSha256HexEncoded(String content) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("No SHA256 digest", e);
        }
        // getBytes uses the platform default charset, so non-ASCII input hashes the same only
        // under the same default.
        md.update(content.getBytes());
        // The result is 64 lowercase hex characters.
        return new String(Hex.encodeHex(md.digest()));
    }
}
