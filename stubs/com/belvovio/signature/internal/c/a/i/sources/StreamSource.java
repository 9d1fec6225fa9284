// Stand-in for the embedded imaging engine's StreamSource (the stream a new image is bound to), on java.io.
package com.belvovio.signature.internal.c.a.i.sources;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The stream an image created from options is bound to. Images here are held in memory and
 * written only by save, so the stream is kept but never written.
 */
public class StreamSource {
    private final InputStream stream;

    public StreamSource(InputStream stream) {
        this.stream = stream;
    }

    public StreamSource(byte[] data) {
        this(new ByteArrayInputStream(data == null ? new byte[0] : data));
    }
}
