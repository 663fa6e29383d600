package com.mideren.curation.common.util;

import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class UrlUtilities {

    /**
     * Returns the decoded value of the first query parameter with that name, or null when the URL
     * has none.
     */
    public static String getParameterValue(String url, String name) {
        // The raw query keeps %26 and %3D escaped, so splitting on & and = cuts only at real
        // separators, and each part is decoded afterwards. An unparsable URL throws
        // IllegalArgumentException.
        String query = URI.create(url.trim()).getRawQuery();
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            if (URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8).equals(name)) {
                // A name with no = gives an empty string, not null.
                return nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "";
            }
        }
        return null;
    }
}
