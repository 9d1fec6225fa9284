/*
 * Carries the input and output cursors of a compressor and passes them to a ShapeState that holds
 * the compression state. Callers point inputBuffer, nextInIndex and availIn at uncompressed bytes,
 * point outputBuffer, nextOutIndex and availOut at free space, and then call deflate. readOutput
 * and flushPending move bytes between these cursors and the state, each advancing the matching
 * cursor and total. The constructor already builds a state at level 6 with wrapping on;
 * deflateInit replaces it, and after deflateEnd drops it, both deflate and deflateEnd throw.
 */
package com.belvovio.signature.internal.c.a.a.g.zlib;

import com.belvovio.signature.internal.bundled.core.runtime.errors.InvalidOperationException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.deflate.Adler32;

/**
 * Holds the input and output buffers of a deflate operation.
 */
public final class ZlibStream {

    public byte[] inputBuffer;
    public int nextInIndex;
    public int availIn;
    public long totalIn;
    public byte[] outputBuffer;
    public int nextOutIndex;
    public int availOut;
    public long totalOut;
    public ShapeState deflateState;
    public long getChecksum() {
        return checksum;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    private long checksum;

    /**
     * Default level used for the constructor's first state; deflateInit overwrites it.
     */
    private int compressionLevel = 6;
    public int windowBits = 15;
    public int strategy = 0;


    public ZlibStream() {
        if (initDeflate() != 0) {
            throw new InvalidOperationException("Cannot initialize for deflate.");
        }
    }


    private int initDeflate() {
        return initState(true);
    }


    public int deflateInit(int level, boolean wrap) {
        compressionLevel = level;
        return initState(wrap);
    }


    private int initState(boolean wrap) {
        deflateState = new ShapeState();
        deflateState.setWrap(wrap);
        return deflateState.initialize(this, compressionLevel);
    }


    public int deflate(boolean flush) {
        if (deflateState == null) {
            throw new InvalidOperationException("No Deflate State!");
        }
        return deflateState.deflate(flush);
    }


    public int deflateEnd() {
        if (deflateState == null) {
            throw new InvalidOperationException("No Deflate State!");
        }
        int ret = deflateState.end();
        // Clearing the state makes any later deflate or deflateEnd call fail at once.
        deflateState = null;
        return ret;
    }


    public void flushPending() {
        int len = deflateState.getPendingCount();

        // Copies at most the free output space; for example, 10 pending bytes with 4 free copies 4
        // and leaves 6 pending, starting 4 bytes later.
        if (len > availOut) {
            len = availOut;
        }
        if (len == 0) {
            return;
        }

        // Both arrays are bounds-checked before copying, so a violation throws with the pending
        // sizes instead of an index error.
        if (deflateState.getPending().length <= deflateState.getPendingStart() || outputBuffer.length <= nextOutIndex
                || deflateState.getPending().length < (deflateState.getPendingStart() + len) || outputBuffer.length < (nextOutIndex + len)) {
            throw new InvalidOperationException(StringUtils.format("Invalid State. (pending.Length={0}, pendingCount={1})",
                    new Object[]{Integer.valueOf(deflateState.getPending().length), Integer.valueOf(deflateState.getPendingCount())}));
        }

        System.arraycopy(deflateState.getPending(), deflateState.getPendingStart(), outputBuffer, nextOutIndex, len);

        nextOutIndex += len;
        totalOut += len;
        availOut -= len;
        deflateState.setPendingCount(deflateState.getPendingCount() - len);
        // Once drained, the pending start returns to 0, so the next pending data is laid out from
        // the beginning.
        if (deflateState.getPendingCount() == 0) {
            deflateState.setPendingStart(0);
        } else {
            deflateState.setPendingStart(deflateState.getPendingStart() + len);
        }
    }


    public int readOutput(byte[] buffer, int start, int count) {
        // Takes up to count bytes of remaining input, copies them into buffer at start and
        // advances nextInIndex and totalIn; returns 0 when no input is left or count is 0.
        int len = availIn;

        if (len > count) {
            len = count;
        }
        if (len == 0) {
            return 0;
        }

        availIn -= len;


        // For wrapped output, Adler-32 is updated over the input bytes before the cursor moves, so
        // it covers exactly the bytes handed over.
        if (deflateState.isWrapped()) {
            checksum = Adler32.update(checksum & 0xFFFFFFFFL, inputBuffer, nextInIndex, len);
        }

        System.arraycopy(inputBuffer, nextInIndex, buffer, start, len);
        nextInIndex += len;
        totalIn += len;
        return len;
    }


}
