/*
 * Carries the buffers, counters and checksum for one zlib compression or decompression run and
 * hands the work to an InflateState or DeflateState it creates. A caller fills nextIn/availIn and
 * nextOut/availOut, calls one initialize method, then calls inflate or deflate repeatedly, and
 * finally the matching end method. Each initializer throws if the other kind of state is set, so
 * at most one of the two states is non-null at a time. readBuffer and flushPending move bytes
 * between these shared fields and the deflate state's buffers, and both require deflateState to be
 * set.
 */
package com.belvovio.signature.internal.zlib;

import com.belvovio.signature.internal.shaded.vendor.product.internal.arrayutil.ErrorText;

public final class ZStream {
    /**
     * Input window: bytes are read from nextIn starting at nextInIndex, availIn of them remain,
     * and totalIn counts every byte consumed so far.
     */
    public byte[] nextIn;
    public int nextInIndex;
    public int availIn;
    public long totalIn;
    /**
     * Output window, mirrored: writes go to nextOut at nextOutIndex, availOut bytes of room
     * remain, and totalOut counts every byte produced.
     */
    public byte[] nextOut;
    public int nextOutIndex;
    public int availOut;
    public long totalOut;
    public String message;
    
    DeflateState deflateState;
    InflateState inflateState;
    /**
     * Running Adler-32 value kept in a long; readBuffer updates it only when the deflate state
     * asks for a checksum.
     */
    long adler32;
    
    /**
     * Masks to the low 32 bits and casts to int, so a stored value of 0xFFFFFFFF is returned as
     * -1.
     */
    public int getAdler32() {
        return (int) (adler32 & 0xFFFFFFFFL);
    }
    
    /**
     * Defaults read by the initializers; overloads that take a level or bits store them here
     * first, so they stay in effect for later initializations.
     */
    public int compressionLevel = 6;
    public int windowBits = 15;
    public int strategy = 0;
    
    public ZStream() {
    }

    /**
     * Field initializers run first, so this constructor uses level 6 and windowBits 15; any
     * nonzero status from initialization becomes a ZlibException.
     */
    public ZStream(int streamFlavor) {
        // Initialize for flavor of stream: 0 inflates, 1 deflates
        if (streamFlavor == 0) {
            if (initializeInflate() != 0) {
                throw new ZlibException("Cannot initialize for inflate.");
            }
        } else if (streamFlavor == 1) {
            if (initializeDeflate() != 0) {
                throw new ZlibException("Cannot initialize for deflate.");
            }
        } else {
            throw new ZlibException("Invalid ZlibStreamFlavor.");
        }
    }

    // Prepare for Inflate
    public int initializeInflate() {
        return initializeInflate(windowBits);
    }

    // Prepare for Inflate, with the configured WindowBits.
    public int initializeInflate(boolean flush) {
        return initializeInflate(windowBits, flush);
    }

    // Prepare for Inflate
    public int initializeInflate(int windowBits) {
        this.windowBits = windowBits;
        return initializeInflate(windowBits, true);
    }

    // Prepare for Inflate
    public int initializeInflate(int windowBits, boolean wantRfc1950Header) {
        // Storing windowBits here lets the no-argument initializeInflate reuse it later.
        this.windowBits = windowBits;

        if (deflateState != null) {
            throw new ZlibException("You may not call InitializeInflate() after calling InitializeDeflate().");
        }

        // A new InflateState replaces any earlier one, and its initialize status is returned
        // unchanged.
        inflateState = new InflateState(wantRfc1950Header);
        return inflateState.initialize(this, windowBits);
    }

    // Inflates available input
    public int inflate(int flushType) {
        if (inflateState == null) {
            throw new ZlibException("No Inflate State!");
        }

        return inflateState.inflate(flushType);
    }

    // Cleans Inflate state
    public int endInflate() {
        if (inflateState == null) {
            throw new ZlibException("No Inflate State!");
        }

        // Once end returns, the state is cleared, so later inflate calls throw until the stream is
        // initialized again.
        int ret = inflateState.end();
        inflateState = null;
        return ret;
    }

    public int inflateSync() {
        if (inflateState == null) {
            throw new ZlibException("No Inflate State!");
        }

        return inflateState.sync();
    }

    // Prepare for Deflate
    public int initializeDeflate() {
        // Uses the zlib header with the stored compressionLevel, windowBits and strategy.
        return initializeDeflate(true);
    }

    // Prepare for Deflate
    public int initializeDeflate(int level) {
        this.compressionLevel = level;
        return initializeDeflate(true);
    }

    // Prepare for Deflate
    public int initializeDeflate(int level, boolean wantRfc1950Header) {
        this.compressionLevel = level;
        return initializeDeflate(wantRfc1950Header);
    }

    // Prepare for Deflate
    public int initializeDeflate(int level, int bits) {
        this.compressionLevel = level;
        this.windowBits = bits;
        return initializeDeflate(true);
    }

    // Prepare for Deflate
    public int initializeDeflate(int level, int bits, boolean wantRfc1950Header) {
        this.compressionLevel = level;
        this.windowBits = bits;
        return initializeDeflate(wantRfc1950Header);
    }

    // Private overload
    private int initializeDeflate(boolean wantRfc1950Header) {
        if (inflateState != null) {
            throw new ZlibException("You may not call InitializeDeflate() after calling InitializeInflate().");
        }

        deflateState = new DeflateState();
        deflateState.setWantRfc1950Header(wantRfc1950Header);
        return deflateState.initialize(this, compressionLevel, windowBits, strategy);
    }

    // Deflates available input
    public int deflate(int flushType) {
        if (deflateState == null) {
            throw new ZlibException("No Deflate State!");
        }
        return deflateState.deflate(flushType);
    }

    // Cleans deflate state
    public int endDeflate() {
        if (deflateState == null) {
            throw new ZlibException("No Deflate State!");
        }
        // Only drops the state: no teardown is called on DeflateState, and the status is always 0.
        deflateState = null;
        return 0;
    }

    // Reset deflate
    public void resetDeflate() {
        if (deflateState == null) {
            throw new ZlibException("No Deflate State!");
        }
        deflateState.reset();
    }

    // Set deflate parameters
    public int setDeflateParams(int level, int strategy) {
        if (deflateState == null) {
            throw new ZlibException("No Deflate State!");
        }
        return deflateState.setParams(level, strategy);
    }

    // Set dictionary
    public int setDictionary(byte[] dictionary) {
        // At most one state is non-null, so the dictionary goes to whichever side is active; with
        // neither set, it throws.
        if (inflateState != null) {
            return inflateState.setDictionary(dictionary);
        }
        if (deflateState != null) {
            return deflateState.setDictionary(dictionary);
        }
        throw new ZlibException("No Inflate or Deflate state!");
    }

    // Flush as much pending output as possible.
    void flushPending() {
        // Copies min(pendingCount, availOut) bytes; for example, with 10 bytes pending and 4 bytes
        // of room it copies 4, leaving pendingCount 6 at pendingIndex plus 4 for the next call.
        int len = deflateState.pendingCount;

        if (len > availOut) {
            len = availOut;
        }
        if (len == 0) {
            return;
        }

        // Bounds are checked up front, so a bad index surfaces as a ZlibException carrying the
        // pending sizes rather than as an array copy failure.
        if (deflateState.pending.length <= deflateState.pendingIndex ||
                nextOut.length <= nextOutIndex ||
                deflateState.pending.length < (deflateState.pendingIndex + len) ||
                nextOut.length < (nextOutIndex + len)) {
            throw new ZlibException(ErrorText.format("Invalid State. (pending.Length={0}, pendingCount={1})", deflateState.pending.length, deflateState.pendingCount));
        }

        System.arraycopy(deflateState.pending, deflateState.pendingIndex, nextOut, nextOutIndex, len);

        nextOutIndex += len;
        deflateState.pendingIndex += len;
        totalOut += len;
        availOut -= len;
        deflateState.pendingCount -= len;
        // Once the pending buffer drains, its read index rewinds to 0 so new pending data starts
        // at the front.
        if (deflateState.pendingCount == 0) {
            deflateState.pendingIndex = 0;
        }
    }

    // Copies available input into the buffer, updating the adler32
    // and the total number of bytes read.
    int readBuffer(byte[] buffer, int start, int length) {
        // Takes min(availIn, length) bytes and returns 0 without touching any counter when no
        // input is available or length is 0.
        int len = availIn;

        if (len > length) {
            len = length;
        }
        if (len == 0) {
            return 0;
        }

        availIn -= len;

        // Needs deflateState to be set; the checksum covers the bytes about to be copied, read
        // from nextIn before nextInIndex advances.
        if (deflateState.wantsChecksum()) {
            adler32 = Adler32.update(adler32, nextIn, nextInIndex, len);
        }

        System.arraycopy(nextIn, nextInIndex, buffer, start, len);
        nextInIndex += len;
        totalIn += len;
        return len;
    }
}
