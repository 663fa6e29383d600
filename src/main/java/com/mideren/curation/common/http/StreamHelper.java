package com.mideren.curation.common.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.springframework.util.Assert;

public class StreamHelper {

    private static final int BUFFER_SIZE = 512;

    /**
     * Limits are checked only after each chunk, so the result can exceed maxBytes by up to one
     * buffer and the time limit cannot stop a read that blocks.
     */
    public static String truncatedReadToString(final InputStream in, final Charset charset,
                                                       final long maxBytes, final long maxMillis) throws IOException {
        Assert.notNull(in, "No InputStream specified");
        long startedTimestamp = System.currentTimeMillis();

        StringBuilder out = new StringBuilder();
        InputStreamReader reader = new InputStreamReader(in, charset);
        char[] buffer = new char[BUFFER_SIZE];
        // Despite the names these count decoded characters, not bytes.
        int bytesRead = -1;
        long totalBytesRead = 0;
        while((bytesRead = reader.read(buffer)) != -1) {
            totalBytesRead += bytesRead;
            out.append(buffer, 0, bytesRead);
            
            // Reaching either limit returns what was read so far instead of failing.
            if(System.currentTimeMillis() - startedTimestamp > maxMillis)
                return out.toString();
            if(totalBytesRead > maxBytes)
                return out.toString();
        }
        return out.toString();
    }

}
