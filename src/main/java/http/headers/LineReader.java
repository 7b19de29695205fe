package http.headers;

import bytes.ByteSource;

import java.io.EOFException;

import runtime.ConstructorMarker;

import http.HeaderList;

public final class LineReader {
    private final ByteSource source;
    private long remaining;

    static {
        new Companion(null);
    }

    public LineReader(ByteSource source) {
        this.source = source;
        this.remaining = 262144;
    }

    public final HeaderList readHeaders() throws EOFException {
        HeaderList.Builder builder = new HeaderList.Builder();
        while (true) {
            String line = readLine();
            boolean z = false;
            if (line.length() == 0) {
                z = true;
            }
            if (z) {
                break;
            }
            builder.addLine(line);
        }
        return builder.build();
    }

    public final String readLine() throws EOFException {
        String line = this.source.readLine(this.remaining);
        this.remaining -= (long) line.length();
        return line;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
