// Stand-in for the embedded .NET-style runtime's System.IO.StreamReader, on java.io.BufferedReader.
package com.belvovio.signature.internal.c.a.ms.System.IO;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads the characters of a stream from its current position, as UTF-8 unless the stream starts
 * with a byte order mark of UTF-8, UTF-16 or UTF-32 (the mark itself is not read as text). Bytes
 * that do not decode become U+FFFD. Reading moves the stream on by more than the characters
 * returned, since the reader reads ahead.
 */
public class StreamReader {
    private final BufferedReader reader;

    public StreamReader(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        PushbackInputStream input = new PushbackInputStream(stream.toInputStream(), 4);
        this.reader = new BufferedReader(new InputStreamReader(input, detectEncoding(input)));
    }

    /** Reads up to four bytes, consumes a byte order mark if there is one and gives its charset. */
    private static Charset detectEncoding(PushbackInputStream input) {
        byte[] head = new byte[4];
        int n = 0;
        try {
            int r;
            while (n < 4 && (r = input.read(head, n, 4 - n)) > 0) {
                n += r;
            }
            int b0 = n > 0 ? head[0] & 0xFF : -1;
            int b1 = n > 1 ? head[1] & 0xFF : -1;
            int b2 = n > 2 ? head[2] & 0xFF : -1;
            int b3 = n > 3 ? head[3] & 0xFF : -1;
            Charset charset = StandardCharsets.UTF_8;
            int mark = 0;
            if (b0 == 0xFF && b1 == 0xFE && b2 == 0 && b3 == 0) {
                charset = Charset.forName("UTF-32LE");
                mark = 4;
            } else if (b0 == 0 && b1 == 0 && b2 == 0xFE && b3 == 0xFF) {
                charset = Charset.forName("UTF-32BE");
                mark = 4;
            } else if (b0 == 0xEF && b1 == 0xBB && b2 == 0xBF) {
                mark = 3;
            } else if (b0 == 0xFF && b1 == 0xFE) {
                charset = StandardCharsets.UTF_16LE;
                mark = 2;
            } else if (b0 == 0xFE && b1 == 0xFF) {
                charset = StandardCharsets.UTF_16BE;
                mark = 2;
            }
            if (n > mark) {
                input.unread(head, mark, n - mark);
            }
            return charset;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /** True when no character is left to read. */
    public boolean getEndOfStream() {
        try {
            reader.mark(1);
            int c = reader.read();
            if (c < 0) {
                return true;
            }
            reader.reset();
            return false;
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * The next line without its end (a line ends at "\n", "\r" or "\r\n"), or null at the end of
     * the stream.
     */
    public String readLine() {
        try {
            return reader.readLine();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
