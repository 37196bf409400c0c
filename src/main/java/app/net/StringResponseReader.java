/*
 * Reads an HTTP entity body into one string in the given charset, line by line. Byte progress goes
 * to an optional ProgressListener that may stop the read early.
 */
package app.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;

import app.util.IoUtils;
import app.util.NetworkPolicy;

public class StringResponseReader {
    public String readString(HttpEntity httpEntity, ProgressListener progressListener, String charset) throws IOException {
        if (httpEntity == null)
            return null;
        long offset = 0;
        long length = httpEntity.getContentLength();
        // A refusal before reading yields null, while a later stop yields the text read so far.
        if (progressListener != null && !progressListener.shouldContinue(length, offset, true))
            return null;
        InputStream inputStream = null;
        StringBuilder result = new StringBuilder();
        try {
            inputStream = httpEntity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, charset));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    if (progressListener != null) {
                        progressListener.shouldContinue(length, offset, true);
                    }
                    return result.toString();
                }
                // readLine drops line terminators, so the lines are joined with no separator and
                // offset counts only the bytes of the line text.
                result.append(line);
                offset += NetworkPolicy.byteLength(line, charset);
                if (progressListener == null || progressListener.shouldContinue(length, offset, false))
                    continue;
                return result.toString();
            }
        } finally {
            // This close also runs on the early returns from inside the loop.
            IoUtils.closeQuietly(inputStream);
        }
    }
}
