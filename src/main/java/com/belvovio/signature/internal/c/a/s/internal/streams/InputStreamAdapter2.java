/*
 * Wraps a java.io.InputStream as an in-memory stream by copying its contents in at construction,
 * keeping the source so closing this object also closes it.
 */
package com.belvovio.signature.internal.c.a.s.internal.streams;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.streamio.StreamCopy;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adapts a {@code InputStream} to {@code MemoryStream}
 */
public class InputStreamAdapter2 extends MemoryStream2 {
    InputStream stream;

    public InputStreamAdapter2(InputStream stream) {
        this.stream = stream;
        // The copy runs inside the constructor, so the whole source is read into memory before the
        // object can be used.
        StreamCopy.copyStream(stream, this);
    }

    @Override
    public void close() {
        try {
            stream.close();
        } catch (IOException e) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.IOException("An I/O error occurs on closing stream", e);
        } finally {
            // Done in finally so the memory stream is closed even when closing the source throws.
            super.close();
        }
    }

    public InputStream getStream() {
        return stream;
    }
}
