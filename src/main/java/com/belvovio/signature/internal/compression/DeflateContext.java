/*
 * Carries the input and output windows of one deflate stream and owns the DeflateState that
 * compresses it. Callers fill the public buffer, offset and available fields, then call deflate.
 * readOutput and flushPending move bytes between these windows and the state, advancing offsets
 * and running totals and shrinking the available counts. An Adler-32 checksum is kept over
 * consumed input when the state wraps. end drops the state, after which deflate, reset and end
 * throw until an init method builds a new one.
 */
package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.shaded.imaging.core.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpStateException;
import com.belvovio.signature.internal.deflate.Adler32;

final class DeflateContext {
    public byte[] inputBuffer;
    public int inputOffset;
    public int inputAvailable;
    public long totalIn;
    public byte[] outputBuffer;
    public int outputOffset;
    public int outputAvailable;
    public long totalOut;
    DeflateState dstate;
    private long checksum;

    /**
     * Defaults are level 6, 15 window bits, strategy 0 and a wrapped stream; a nonzero init status
     * aborts construction.
     */
    public DeflateContext() {
        this.level = 6;
        this.windowBits = 15;
        this.strategy = 0;
        if (this.initDefault() != 0)
            throw new XmpStateException("Cannot initialize for deflate.");
    }

    public final long getChecksum() {
        return this.checksum;
    }

    public final void setChecksum(long value) {
        this.checksum = value;
    }

    private int level;

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int value) {
        this.level = value;
    }

    public int windowBits;
    public int strategy;

    private int initDefault() {
        return this.initState(true);
    }

    public final int initWithLevel(int level) {
        this.setLevel(level);
        return this.initState(true);
    }

    public final int initWithLevelAndWrap(int level, boolean wrap) {
        this.setLevel(level);
        return this.initState(wrap);
    }

    /**
     * Each call installs a new DeflateState, with wrapping set before init receives this context
     * and the current level; the init status is returned unchanged.
     */
    private int initState(boolean wrapper) {
        this.dstate = new DeflateState();
        this.dstate.setWrap(wrapper);
        return this.dstate.init(this, this.getLevel());
    }

    public final int deflate(boolean flush) {
        if (this.dstate == null) throw new XmpStateException("No Deflate State!");
        return this.dstate.deflate(flush);
    }

    public final int end() {
        if (this.dstate == null) throw new XmpStateException("No Deflate State!");
        int retVal = this.dstate.end();
        this.dstate = null;
        return retVal;
    }

    public final void reset() {
        if (this.dstate == null) throw new XmpStateException("No Deflate State!");
        this.dstate.reset();
    }

    /**
     * Copies as many pending bytes as the output has room for: with 300 pending and 100 available,
     * 100 are copied, 200 stay pending and pendingStart moves up by 100.
     */
    final void flushPending() {
        int len = this.dstate.pendingCount();

        if (len > this.outputAvailable) len = this.outputAvailable;

        // Returning here also keeps a full output buffer, whose offset equals its length, from
        // tripping the bounds check below.
        if (len == 0) return;

        if (this.dstate.pendingBuffer().length <= this.dstate.pendingStart() ||
                this.outputBuffer.length <= this.outputOffset ||
                this.dstate.pendingBuffer().length < (this.dstate.pendingStart() + len) ||
                this.outputBuffer.length < (this.outputOffset + len))
            throw new XmpStateException(
                    ErrorText.format(
                            "Invalid State. (pending.Length={0}" +
                                    ", pendingCount={1})",
                            new Object[]{
                                    this.dstate.pendingBuffer().length,
                                    this.dstate.pendingCount()}));

        System.arraycopy(
                this.dstate.pendingBuffer(),
                this.dstate.pendingStart(),
                this.outputBuffer,
                this.outputOffset,
                len);

        this.outputOffset += len;
        this.totalOut += len;
        this.outputAvailable -= len;
        this.dstate.setPendingCount(this.dstate.pendingCount() - len);

        if (this.dstate.pendingCount() == 0)
            this.dstate.setPendingStart(0);
        else
            this.dstate.setPendingStart(this.dstate.pendingStart() + len);
    }

    /**
     * Consumes up to count input bytes into buf at index and returns how many: with 50 available
     * and count 20, 20 are copied and 30 remain; 0 means nothing was available or asked for.
     */
    final int readOutput(byte[] buf, int index, int count) {
        int len = this.inputAvailable;

        if (len > count) len = count;

        if (len == 0) return 0;

        this.inputAvailable -= len;

        if (this.dstate.isWrap()) {
            // The checksum covers exactly the bytes being handed over, with both the old and new
            // values masked to unsigned 32 bits.
            this.setChecksum(Adler32.update(this.getChecksum() & 0xffffffffL, this.inputBuffer, this.inputOffset, len) & 0xffffffffL);
        }

        System.arraycopy(this.inputBuffer, this.inputOffset, buf, index, len);

        this.inputOffset += len;
        this.totalIn += len;
        return len;

    }
}
