/*
 * Checks two bundled libraries directly, outside any app screen. It reads an image header's type
 * and orientation with Glide's parser utilities, and reads HTTP header lines from an okio buffer
 * with LineReader, including the case where the header block is too large to be accepted.
 */
package app.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import http.headers.LineReader;
import okhttp3.Headers;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void imageHeadersGiveTypeAndOrientation() throws Exception {
        List<ImageHeaderParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
        LruArrayPool pool = new LruArrayPool();
        // The bundled about.png is expected to be recognised as PNG with alpha. The stream sits in
        // try-with-resources so it is closed even when the assertion fails.
        try (InputStream png = new FileInputStream("src/main/res/drawable/about.png")) {
            assertEquals(ImageHeaderParser.ImageType.PNG_A, ImageHeaderParserUtils.getType(parsers, png, pool));
        }
        // A null stream is expected to yield UNKNOWN rather than throw.
        assertEquals(ImageHeaderParser.ImageType.UNKNOWN, ImageHeaderParserUtils.getType(parsers, (InputStream) null, pool));
        // Three arbitrary bytes carry no recognisable header, so no orientation can be read from
        // them.
        assertEquals(ImageHeaderParser.UNKNOWN_ORIENTATION, ImageHeaderParserUtils.getOrientation(parsers, new ByteArrayInputStream(new byte[]{1, 2, 3}), pool));
    }

    @Test
    public void headerLinesAreReadUpToTheBlankLine() throws Exception {
        Buffer source = new Buffer().writeUtf8("Host: golf.example\r\nX-League: week 2\r\n\r\nbody");
        // Reading stops at the empty CRLF line, so only the Host and X-League lines become
        // headers.
        Headers headers = new LineReader(source).readHeaders();
        assertEquals(2, headers.size());
        assertEquals("week 2", headers.get("X-League"));
        // What is left in the buffer shows the blank line was consumed and the body was not
        // touched.
        assertEquals("body", source.readUtf8());
    }

    @Test
    public void headersPastTheLimitAreRefused() {
        StringBuilder line = new StringBuilder("X-Long: ");
        while (line.length() < 262144 + 10) line.append("aaaaaaaaaa");
        // The value grows in ten-character steps until the line is at least 262154 characters
        // long. Reading it is expected to throw EOFException instead of returning headers.
        Buffer source = new Buffer().writeUtf8(line + "\r\n\r\n");
        assertThrows(EOFException.class, () -> new LineReader(source).readHeaders());
    }
}
