/*
 * Holds the input and output windows and counters that deflate encoding works through. Callers set
 * input, inputOffset and inputAvailable plus an output window, then call deflate, which hands
 * control to the EncodingMode state. readPending moves input into a state buffer while updating
 * Adler-32, and flushPending copies the state's pending bytes out. The constructor already creates
 * a state at level 6 with nowrap true, and each init replaces it. After end, deflate, end and
 * reset throw until init runs again.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

final class ZStream {
    //region Fields

    public byte[] input; // next input byte
    public int inputOffset;
    public int inputAvailable; // number of bytes available at input
    public long totalIn; // total nb of input bytes read so far

    public byte[] output; // next output byte should be put there
    public int outputOffset;
    public int outputAvailable; // remaining free space at output
    public long totalOut; // total nb of bytes output so far

    public int windowBits;
    public int strategy;

    private int level;
    /**
     * Running Adler-32 of the input consumed, updated only while the state enables it.
     */
    private long adler;
    EncodingMode deflateState;

    //endregion

    //region Properties

    public long getAdler() {
        return this.adler;
    }

    public void setAdler(long adler) {
        this.adler = adler;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    //endregion

    //region Constructor

    public ZStream() {

        this.level = 6;
        this.windowBits = 15;
        this.strategy = 0;

        // A failed init status throws, so a constructed instance always holds a deflate state.
        if (this.initDefault() != 0) {
            throw new InvalidOperationException2("CompressorException: Cannot initialize for deflate.");
        }
    }

    //endregion

    //region Deflate Methods

    private int initDefault() {
        return this.initState(true);
    }

    public int init(int level) {
        this.setLevel(level);
        return this.initState(true);
    }

    public int init(int level, boolean nowrap) {
        this.setLevel(level);
        return this.initState(nowrap);
    }

    private int initState(boolean nowrap) {
        this.deflateState = new EncodingMode();
        this.deflateState.setNoWrap(nowrap);
        return this.deflateState.init(this, this.getLevel());
    }

    public int deflate(boolean flush) {
        if (deflateState == null) {
            throw new InvalidOperationException2("CompressorException: No Deflate State!");
        }
        return this.deflateState.deflate(flush);
    }

    public int end() {
        if (deflateState == null) {
            throw new InvalidOperationException2("CompressorException: No Deflate State!");
        }
        int ret = this.deflateState.end();
        deflateState = null;
        return ret;
    }

    public void reset() {
        if (deflateState == null) {
            throw new InvalidOperationException2("CompressorException: No Deflate State!");
        }
        this.deflateState.reset();
    }

    //endregion

    //region Buffer Methods

    void flushPending() {
        int len = deflateState.pendingCount;

        // Copies only what fits. For example, 300 pending bytes with 100 free sends 100 now and
        // leaves 200.
        if (len > outputAvailable)
            len = outputAvailable;
        if (len == 0)
            return;

        // Checks both offset ranges before arraycopy and reports the pending sizes when they are
        // out of bounds.
        if (deflateState.pending.length <= deflateState.pendingOffset ||
                output.length <= outputOffset ||
                deflateState.pending.length < deflateState.pendingOffset + len ||
                output.length < outputOffset + len) {
            throw new InvalidOperationException2(StringHelper.format(
                    "CompressorException: Invalid State. (pending.Length={0}, pendingCount={1})",
                    new Object[]{TypeHelper.box(deflateState.pending.length), TypeHelper.box(deflateState.pendingCount)}
            ));
        }

        System.arraycopy(deflateState.pending, deflateState.pendingOffset, output, outputOffset, len);

        outputOffset += len;
        deflateState.pendingOffset += len;
        totalOut += len;
        outputAvailable -= len;
        deflateState.pendingCount -= len;
        // Resetting the offset once the pending buffer is drained lets the state refill it from
        // the start.
        if (deflateState.pendingCount == 0) {
            deflateState.pendingOffset = 0;
        }
    }

    int readPending(byte[] buf, int offset, int len) {
        // Takes up to len bytes from the input window. It returns 0 when no input is left or len
        // is 0.
        int clen = inputAvailable;
        if (clen > len)
            clen = len;

        if (clen == 0)
            return 0;

        inputAvailable -= clen;

        // The checksum is updated over the same bytes about to be copied, and masked to unsigned
        // 32 bits.
        if (deflateState.isAdlerEnabled()) {
            this.setAdler(Adler32Checksum.update(
                    this.getAdler() & 0xFFFFFFFFL,
                    input,
                    inputOffset,
                    clen) & 0xFFFFFFFFL);
        }

        System.arraycopy(input, inputOffset, buf, offset, clen);
        inputOffset += clen;
        totalIn += clen;
        return clen;
    }

    //endregion
}
