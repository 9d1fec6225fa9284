/*
 * Wraps a seekable stream as a Blob that can be read repeatedly by moving back to the start.
 * getBytes seeks to the start and reads the stream once into a cached array. getStream seeks to
 * the start and hands out a SeekableStream view, but only one open view at a time, so a caller
 * must dispose the previous view before asking again. dispose closes an open view, and getSize
 * reports 0 until getBytes has cached the bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.datasource;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.blob.Blob;
import com.belvovio.signature.internal.blob.StreamUtils;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.streams4.SeekableStream;
import com.belvovio.signature.internal.util2.TypeHelper;

public class StreamDataSource implements Blob {
    private final Stream2 sourceStream;
    private SeekableStream streamView;
    private byte[] cachedBytes;

    public StreamDataSource(Stream2 sourceStream) {
        if (sourceStream == null)
            throw new ArgumentNullException("sourceStream");
        // Seeking is required because every read first moves back to the start.
        if (!sourceStream.canSeek())
            throw new ArgumentException("Stream should be seekable", "sourceStream");

        this.sourceStream = sourceStream;
    }

    @Override
    public final byte[] getBytes() {
        if (cachedBytes == null) {
            seekToStart();
            cachedBytes = StreamUtils.readAllBytes(sourceStream);
        }
        return cachedBytes;
    }

    @Override
    public final Stream2 getStream() {
        // A disposed view may be replaced; asking while one is still open throws.
        if (streamView != null && !streamView.getDisposed())
            throw new InvalidOperationException("Stream is already opened and not closed");

        seekToStart();
        streamView = new SeekableStream(sourceStream);
        return streamView;
    }

    @Override
    public final long getSize() {
        return TypeHelper.convert(cachedBytes == null ? 0 : cachedBytes.length, 9);
    }

    @Override
    public final void dispose() {
        if (streamView != null && !streamView.getDisposed())
            streamView.dispose();
        streamView = null;
    }

    private void seekToStart() {
        sourceStream.seek(0L, 0);
    }
}
