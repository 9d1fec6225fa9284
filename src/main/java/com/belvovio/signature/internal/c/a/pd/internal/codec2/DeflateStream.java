/*
 * Holds the caller-facing state of a deflate compressor and hands the compression work to a
 * DeflateManager created at initialisation. The constructor initialises at level 6 with wrapping
 * on, and initWithLevel and initWithLevelAndWrap replace that manager. deflate, flushState and end
 * need a live manager and throw once end has cleared it. flushPending moves the manager's pending
 * bytes into destination. readOutput hands bytes from outputBuffer to the caller and folds them
 * into the Adler-32 value when wrapping is on.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

final class DeflateStream 
{
	/**
	 * Read by readOutput: outputCount bytes remain, starting at outputOffset.
	 */
	public byte[] outputBuffer;
    public int outputOffset;
    public int outputCount;
    public long totalOutput;

    /**
     * Filled by flushPending: available is the room left from destinationOffset on.
     */
    public byte[] destination;
    public int destinationOffset;
    public int available;
    public long totalInput;


    /// <summary> the adler32 checksum.</summary>
    private long adler;

    public long getAdler() { return this.adler; }

    public void setAdler(long adler) { this.adler = adler; }


    /// <summary> the compression level.</summary>
    private int level = 6;

    public int getLevel() { return this.level; }

    public void setLevel(int level) { this.level = level; }


    DeflateManager state;
    public int windowBits = 15;
    public int strategy = 0;

    public DeflateStream() {
        if (this.initDeflate() != 0) {
            throw new InvalidOperationException2("CompressorException: Cannot initialize for deflate.");
        }
    }

    private int initDeflate() {
        return this.initState(true);
    }

    public int initWithLevel(int level) {
        this.setLevel(level);
        return this.initState(true);
    }

    public int initWithLevelAndWrap(int level, boolean wrap) {
        this.setLevel(level);
        return this.initState(wrap);
    }

    private int initState(boolean wrap) {
        // A fresh manager is built each time, so re-initialising discards any earlier compression
        // state.
        this.state = new DeflateManager();

        state.setWrap(wrap);

        return state.initialize(this, this.getLevel());
    }

    public int deflate(boolean flush) {
        if (this.state == null) {
            throw new InvalidOperationException2("CompressorException: No Deflate State!");
        }

        return this.state.deflate(flush);
    }

    public int end() {
        if (this.state == null) {
            throw new InvalidOperationException2("CompressorException: No Deflate State!");
        }

        int result = this.state.end();
        this.state = null;

        return result;
    }

    public void flushState() {
        if (this.state == null) {
            throw new InvalidOperationException2("CompressorException: No Deflate State!");
        }

        state.flush();
    }

    void flushPending() {
        // Copies no more than what is pending and no more than what fits. For example, 10 pending
        // with 4 available copies 4 and leaves 6 pending from nextPending 4.
        int len = state.pendingCount;

        if (len > this.available) {
            len = this.available;
        }

        if (len == 0) {
            return;
        }

        if (state.pending.length <= state.nextPending ||
                this.destination.length <= this.destinationOffset ||
                state.pending.length < state.nextPending + len ||
                this.destination.length < this.destinationOffset + len) {
            throw new InvalidOperationException2(StringHelper.format("CompressorException: Invalid State. (pending.Length={0}, pendingCount={1})", new Object[]{TypeConverter.box(state.pending.length), TypeConverter.box(state.pendingCount)}));
        }

        System.arraycopy(state.pending, state.nextPending, this.destination, this.destinationOffset, len);

        this.destinationOffset += len;
        state.nextPending += len;
        this.totalInput += len;
        this.available -= len;
        state.pendingCount -= len;
        // Once everything is drained, the read position goes back to the start of the pending
        // buffer.
        if (state.pendingCount == 0) {
            state.nextPending = 0;
        }
    }

    int readOutput(byte[] output, int offset, int length) {
        int len = this.outputCount;

        if (len > length) {
            len = length;
        }

        if (len == 0) {
            return 0;
        }

        this.outputCount -= len;

        if (state.isWrap()) {
            // The checksum covers the bytes before they are copied out and the offset moves on; a
            // zero-length read returns earlier and leaves it unchanged.
            this.setAdler(Adler32.update(this.getAdler() & 0xffffffffL, outputBuffer, outputOffset, len) & 0xffffffffL);
        }

        System.arraycopy(this.outputBuffer, this.outputOffset, output, offset, len);
        this.outputOffset += len;
        this.totalOutput += len;

        return len;
    }
}
