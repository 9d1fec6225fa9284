// Stand-in for the embedded archive engine's stream helpers internal.a.a.a.b.d, of which FormatDetector
// calls a (read a stream whole as text) and c (copy a stream), on java.io.
package com.belvovio.signature.internal.a.a.a.b;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/** Reading and copying of streams; neither closes a stream. */
public final class d {
    private d() {
    }

    /** Everything left in {@code input}, decoded in {@code charset} (malformed input replaced). */
    public static String a(InputStream input, Charset charset) throws IOException {
        return new String(input.readAllBytes(), charset);
    }

    /**
     * Copies everything left in {@code input} to {@code output}.
     *
     * @return the number of bytes copied
     */
    public static long c(InputStream input, OutputStream output) throws IOException {
        return input.transferTo(output);
    }
}
