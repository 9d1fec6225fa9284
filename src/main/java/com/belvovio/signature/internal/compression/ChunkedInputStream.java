/*
 * Serves byte reads from a sliding window held by a Candidate buffer over an OffsetStream, and
 * forwards writes to that same buffer. pos and chunkLength track the read cursor within the
 * current window. readInto copies directly from the window when the request fits and otherwise
 * slides the window repeatedly until the request is filled or the buffer reports no more data.
 * Disposal closes the wrapped stream.
 */
package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.raster2.DisposableBase;
import com.belvovio.signature.internal.raster2.OffsetStream;

/**
 * Implements buffered reading using windowing methodology.
 */
class ChunkedInputStream extends DisposableBase {
    private OffsetStream stream;
    private final Candidate chunkBuffer;
    private int pos;
    private static final int CHUNK_SIZE = 8 * 1024 * 1024; // 8 Mb
    /**
     * Initializes a new instance of the {@link ChunkedInputStream} class.
     *
     * @param stream The wrapped stream.
     */
    public ChunkedInputStream(OffsetStream stream) {
        this.stream = stream;
        chunkBuffer = new Candidate(stream);
    }

    /**
     * Holds the number of readable bytes after the window-size offset in the current chunk, and is
     * updated each time the window slides.
     */
    private int chunkLength;

    final boolean hasData() {
        return chunkBuffer.isFinished();
    }

    /**
     * The stream is set to null after closing, so disposing again skips the close call.
     */
    @Override
    protected void h() {
        if (this.stream != null) {
            this.stream.close();
            this.stream = null;
        }

        super.h();
    }

    final void prefetch(long count) {
        // The prefetch window is capped at CHUNK_SIZE. For example, a count of 100 allocates 100
        // bytes, while a count of 20 MiB allocates 8 MiB.
        long preFetchSize = count < CHUNK_SIZE ? count : CHUNK_SIZE;

        chunkBuffer.allocateWindow(preFetchSize);
    }

    final void fillBuffer() {
        chunkBuffer.allocateWindow(CHUNK_SIZE);
    }

    final byte[] readBytes(int count) {
        byte[] result = new byte[count];
        readInto(result, 0, count);

        return result;
    }

    final void readInto(byte[] array, int index, int count) {
        if (count == 0) {
            return;
        }

        // fast route
        if ((chunkLength - (pos - chunkBuffer.getWindowSize())) >= count) {
            System.arraycopy(chunkBuffer.getWindow(), pos, array, index, count);
            pos += count;
            return;
        }

        // Otherwise the rest of the current chunk is copied first, and readCount tracks how many
        // bytes of the request are already filled.
        int readCount = chunkLength - (pos - chunkBuffer.getWindowSize());
        System.arraycopy(chunkBuffer.getWindow(), pos, array, index, readCount);

        pos = chunkLength;
        while (readCount < count) {
            int chunkLength = chunkBuffer.slideWindow();
            // If slideWindow returns 0, reading stops and the array is left only partly filled;
            // the method does not report how many bytes it wrote.
            if (chunkLength == 0) {
                return;
            }

            // After a slide, the cursor restarts at the window-size offset, and chunkLength counts
            // only the bytes after that offset.
            this.pos = chunkBuffer.getWindowSize();

            this.chunkLength = chunkLength - chunkBuffer.getWindowSize();
            if (this.chunkLength + readCount >= count) {
                System.arraycopy(chunkBuffer.getWindow(), pos, array, index + readCount, count - readCount);
                this.pos += count - readCount;
                return;
            }

            System.arraycopy(chunkBuffer.getWindow(), pos, array, index + readCount, this.chunkLength);
            this.pos += this.chunkLength;
            readCount += this.chunkLength;
        }
    }

    public final void writeBytes(byte[] array, int index, int count) {
        chunkBuffer.write(array, index, count);
    }
}
