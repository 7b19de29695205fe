/*
 * Reads header lines from an okio source up to the first empty line and adds each to an okhttp
 * header set. All lines share a budget of 262144 (256 KiB) characters.
 */
package http.headers;

import okio.BufferedSource;

import java.io.IOException;

import okhttp3.Headers;

public final class LineReader {
    private final BufferedSource source;
    private long remaining;

    public LineReader(BufferedSource source) {
        this.source = source;
        this.remaining = 262144;
    }

    public final Headers readHeaders() throws IOException {
        Headers.Builder builder = new Headers.Builder();
        while (true) {
            String line = readLine();
            if (line.length() == 0) {
                break;
            }
            builder.addLenient$okhttp(line);
        }
        return builder.build();
    }

    public final String readLine() throws IOException {
        String line = this.source.readUtf8LineStrict(this.remaining);
        this.remaining -= line.length();
        return line;
    }
}
