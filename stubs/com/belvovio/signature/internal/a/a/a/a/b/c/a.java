// Stand-in for the embedded archive engine's gzip decompressing stream internal.a.a.a.a.b.c.a, on
// java.util.zip.GZIPInputStream. Commons Compress's GzipCompressorInputStream would not do: it
// either stops after the first member or refuses bytes after the last one, where this reads every
// member and ignores trailing bytes.
package com.belvovio.signature.internal.a.a.a.a.b.c;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/** The decompressed data of a gzip stream (all its members, one after the other). */
public class a extends GZIPInputStream {
    /**
     * Reads the gzip header at once.
     *
     * @throws IOException when the stream does not start with a gzip header
     */
    public a(InputStream in) throws IOException {
        super(in);
    }
}
