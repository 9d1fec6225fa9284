/*
 * Presents a javax.imageio ImageInputStream as a plain java.io InputStream, so code that reads
 * InputStreams can consume image streams; each read, skip, close, mark and reset call is passed
 * straight to the wrapped stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imageio;

import java.io.FilterInputStream;
import java.io.IOException;

import javax.imageio.stream.ImageInputStream;

/**
 * {@code InputStream} implementation, which delegates operations to
 * underlying {@code ImageInputStream} object.
 */
public class ImageInputStreamAdapter extends FilterInputStream {

    private final ImageInputStream imageStream;

    public ImageInputStreamAdapter(ImageInputStream imageStream) {
        // The inherited in field stays null, so each operation used here is routed to imageStream
        // by its own override.
        super(null);
        this.imageStream = imageStream;
    }

    @Override
    public int read() throws IOException {
        return imageStream.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return imageStream.read(buffer, offset, length);
    }

    @Override
    public long skip(long offset) throws IOException {
        return imageStream.skipBytes(offset);
    }

    @Override
    public int available() throws IOException {
        // Only a cached stream reports remaining bytes, computed as length minus position and
        // capped at Integer.MAX_VALUE; any other stream reports zero.
        return imageStream.isCached()
                ? (int) Math.min(Integer.MAX_VALUE, imageStream.length() - imageStream.getStreamPosition())
                : 0;
    }

    @Override
    public void close() throws IOException {
        imageStream.close();
    }

    @Override
    public synchronized void mark(int readLimit) {
        // readLimit is ignored as ImageInputStream.mark() takes no argument
        imageStream.mark();
    }

    @Override
    public synchronized void reset() throws IOException {
        imageStream.reset();
    }

    @Override
    public boolean markSupported() {
        return true;
    }
}
