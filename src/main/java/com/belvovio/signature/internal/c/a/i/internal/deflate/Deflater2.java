/*
 * Holds the input and output cursors for one compression run and delegates the compression itself
 * to a DeflateState. Callers set window, windowOffset and remaining for input, and outBuffer,
 * outOffset and outRemaining for output. The state pulls input through readPending, which also
 * updates the Adler-32 when the state uses one, and pushes compressed bytes out through
 * flushPending. The constructor and each init call create a new state; end discards it, after
 * which deflate, end and reset throw.
 */
package com.belvovio.signature.internal.c.a.i.internal.deflate;

import com.belvovio.signature.internal.core.ported.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.array.StringFormatter;

final class Deflater2 {
    /**
     * Total compressed bytes copied into outBuffer across all calls.
     */
    public long totalOut;
    public byte[] outBuffer;
    public int outOffset, outRemaining;
    public int remaining;

    /**
     * Input array, read starting at windowOffset, with remaining bytes still to consume.
     */
    public byte[] window;
    public int windowOffset;
    /**
     * Total input bytes consumed by readPending.
     */
    public long bytesWritten;

    DeflateState state;

    private long adler;
    public long getAdler() {
        return adler;
    }
    public void setAdler(long adler) {
        this.adler = adler;
    }

    private int level = 6;
    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }

    public int windowBits = 15;
    public int strategy = 0;

    /**
     * Starts with noWrap true and level 6. initWithLevel and initWithLevelAndWrap replace that
     * state with a new one.
     */
    public Deflater2() {
        if (initDeflate() != 0) {
            throw new InvalidOperationException("CompressorException: Cannot initialize for deflate.");
        }
    }

    private int initDeflate() {
        return initState(true );
    }

    public int initWithLevel(int level) {
        setLevel(level);
        return initState(true );
    }

    public int initWithLevelAndWrap(int level, boolean noWrap) {
        setLevel(level);
        return initState(noWrap);
    }

    private int initState(boolean noWrap) {
        state = new DeflateState();
        state.setNoWrap(noWrap);
        return state.init(this, getLevel());
    }

    public int deflate(boolean forceFulsh) {
        if (state == null) {
            throw new InvalidOperationException("CompressorException: No Deflate State!");
        }
        return state.deflate(forceFulsh );
    }

    public int end() {
        if (state == null) {
            throw new InvalidOperationException("CompressorException: No Deflate State!");
        }

        int ret = state.end();
        state = null;
        return ret;
    }

    public void reset() {
        if (state == null) {
            throw new InvalidOperationException("CompressorException: No Deflate State!");
        }
        state.reset();
    }

    /**
     * Copies min(pendingCount, outRemaining) bytes of queued output. Example: with 300 pending and
     * 256 of space, 256 are copied, and 44 stay at the advanced pendingOffset.
     */
    void flushPending() {
        // Calculate the number of bytes to copy
        int len = state.pendingCount;

        if (len > outRemaining)
            len = outRemaining;

        if (len == 0)
            return;

        // Checks both ranges first, so that bad cursors produce an error that reports the pending
        // sizes.
        if (state.pending.length <= state.pendingOffset || outBuffer.length <= outOffset ||
                state.pending.length < (state.pendingOffset + len) ||
                outBuffer.length < (outOffset + len)) {
            throw new InvalidOperationException(StringFormatter.format("CompressorException: Invalid State. (pending.Length={0}, pendingCount={1})",
                new Object[] { state.pending.length, state.pendingCount }));
        }

        System.arraycopy(
            state.pending, state.pendingOffset,
                outBuffer, outOffset,
            len
        );

        // Update the outBuffer state
        outOffset += len;
        state.pendingOffset += len;

        totalOut += len;
        outRemaining -= len;
        state.pendingCount -= len;

        // Once the queue is drained, the offset goes back to 0 so the next pending output starts
        // at the front.
        if (state.pendingCount == 0)
            state.pendingOffset = 0;
    }

    /**
     * Copies min(remaining, length) input bytes into inBuffer. Example: with 1000 remaining and
     * length 256, it copies 256 and leaves 744.
     */
    int readPending(byte[] inBuffer, int offset, int length) {
        int len = remaining;

        if (len > length)
            len = length;

        if (len == 0)
            return 0;

        remaining -= len;

        // The checksum covers exactly the bytes about to be copied, so it must run before
        // windowOffset advances.
        if (state.usesAdler()) {
            setAdler(com.belvovio.signature.internal.c.a.i.internal.deflate.Adler32.update(getAdler() & 0xffffffffL, window, windowOffset, len) & 0xffffffffL);
        }
        System.arraycopy(window, windowOffset, inBuffer, offset, len);
        windowOffset += len;
        bytesWritten += len;

        return len;
    }
}
