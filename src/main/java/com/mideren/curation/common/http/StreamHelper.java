package com.mideren.curation.common.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.springframework.util.Assert;

public class StreamHelper {

    private static final int BUFFER_SIZE = 512;

    /**
     * Limits are checked only after each chunk, so the result can exceed maxChars by up to one
     * buffer and the time limit cannot stop a read that blocks.
     */
    public static String truncatedReadToString(final InputStream in, final Charset charset,
                                                       final long maxChars, final long maxMillis) throws IOException {
        Assert.notNull(in, "No InputStream specified");
        long startedTimestamp = System.currentTimeMillis();

        StringBuilder out = new StringBuilder();
        InputStreamReader reader = new InputStreamReader(in, charset);
        char[] buffer = new char[BUFFER_SIZE];
        int charsRead = -1;
        long totalCharsRead = 0;
        while((charsRead = reader.read(buffer)) != -1) {
            totalCharsRead += charsRead;
            out.append(buffer, 0, charsRead);
            
            // Reaching either limit returns what was read so far instead of failing.
            if(System.currentTimeMillis() - startedTimestamp > maxMillis)
                return out.toString();
            if(totalCharsRead > maxChars)
                return out.toString();
        }
        return out.toString();
    }

}
