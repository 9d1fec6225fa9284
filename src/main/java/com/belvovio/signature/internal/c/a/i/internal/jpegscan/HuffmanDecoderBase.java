/*
 * Shared bit-level routines for JPEG Huffman decoders reading from the frame's BitReader. fillBits
 * pulls entropy-coded bytes into a BitState, turning 0xFF 0x00 into 0xFF and stopping at a marker.
 * peekBits and takeBits read from the top of the unread bits, and decodeValue tries a single table
 * lookup on the next bitDepth bits before falling back to bit-by-bit decoding in decodeHuffman.
 * The BitState is passed in a one-element array so callees can update it, and resetDecoder handles
 * a restart marker by dropping buffered bits, zeroing DC predictors and reloading the restart
 * countdown.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegscan;

import com.belvovio.signature.internal.shaded.core.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.BitReader;
import com.belvovio.signature.internal.shaded.core.imaging.internal.jpeg2.FolderLayer;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.c.a.i.internal.jpeg2.JpegContext;
import com.belvovio.signature.internal.imaging.jpeg3.JpegConstants;

public abstract class HuffmanDecoderBase {
    /**
     * For a category s, extendOffsets[s] is -(2^s - 1) and extendThresholds[s] is 2^(s-1), for s
     * up to 15.
     */
    private static final int[] extendOffsets = new int[] { 0, -1, -3, -7, -15, -31, -63, -127, -255, -511, -1023, -2047,
            -4095, -8191, -16383, -32767 };
    private static final int[] extendThresholds = new int[] { 0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096,
            8192, 16384 };
    protected static final int maxBits = 32;
    /**
     * Number of bits fillBits tries to keep buffered, and the count it pads to with zeros once a
     * marker blocks further reading.
     */
    protected static final int refillBits = 25;
    protected final BitReader reader;
    /**
     * Last DC value per frame component index, which is the base for the next DC difference.
     */
    protected int[] lastDc;
    protected JpegContext frame;
    protected int restartCounter;
    protected BitState bitState = new BitState();
    protected boolean endOfData = false;

    protected HuffmanDecoderBase(JpegContext frame) {
        this.frame = frame;
        this.reader = frame.getReader();
        this.lastDc = new int[JpegConstants.defaultPrecision];
    }

    public JpegContext getFrame() {
        return this.frame;
    }

    /**
     * Decodes one symbol into value[0]. A code no longer than bitDepth is resolved in one lookup,
     * where getLookupBits gives its length (0 if longer) and getLookupValues gives the symbol. The
     * fill here passes 0 as the needed count, so it never pads; any padding happens only in the
     * ensureBits calls of the bit-by-bit path.
     */
    public boolean decodeValue(HuffmanTable table, int[] value, BitState[] state) {
        int bitsToDecode = 0;
        boolean needFallback = false;
        if (state[0].bitCount < JpegConstants.bitDepth) {
            if (!fillBits(state, 0)) {
                value[0] = -1;
                return false;
            }
            // Too few bits remain even after filling, so decoding starts from a single bit instead
            // of peeking.
            if (state[0].bitCount < JpegConstants.bitDepth) {
                bitsToDecode = 1;
                needFallback = true;
            }
        }
        if (!needFallback) {
            // fast path: look the code up by its leading bits
            int lookupIndex = peekBits(JpegConstants.bitDepth, state[0].copy());
            int val0 = table.getLookupBits()[lookupIndex];
            if (val0 != 0) {
                int[] boxedBitCount = new int[] { state[0].bitCount };
                subtract(val0, boxedBitCount);
                state[0].bitCount = boxedBitCount[0];
                value[0] = table.getLookupValues()[lookupIndex];
                return true;
            }
            // The code is longer than bitDepth bits, so decodeHuffman rereads it from the start
            // with one more bit.
            bitsToDecode = JpegConstants.bitDepth + 1;
        }
        value[0] = decodeHuffman(state, table, bitsToDecode);
        if (value[0] < 0) {
            return false;
        }
        return true;
    }

    /**
     * Reads numberOfBits bits and then appends one bit at a time while the code exceeds the
     * table's largest code of that length, then indexes values through getValOffsets. It returns 0
     * for a code over 16 bits and -1 if ensureBits reports failure.
     */
    protected int decodeHuffman(BitState[] state, HuffmanTable table, int numberOfBits) {
        int bits = numberOfBits;
        int code;
        if (ensureBits(bits, state)) {
            code = takeBits(bits, state);
            while (code > table.getMaxCodes()[bits]) {
                bits++;
                code <<= 1;
                if (!ensureBits(1, state)) {
                    return -1;
                }
                code |= takeBits(1, state);
            }
            if (bits > 16) {
                return 0;
            }
            return table.getValues()[code + table.getValOffsets()[bits]] & 0xFF;
        }
        return -1;
    }

    public abstract boolean decode(FolderLayer folderLayer);

    public abstract void init();

    protected static int decodeUnsupported(HuffmanTable table) {
        throw new NotImplementedException();
    }

    /**
     * Reads until at least 25 bits are buffered unless a marker is already pending. A marker found
     * here is stored on the reader, so later calls read no further bytes; if a caller then needs
     * more than the buffered count, the buffer is padded with zero bits up to 25 and endOfData is
     * set.
     */
    protected boolean fillBits(BitState[] state, int bitCount) {
        boolean isEncodedData = reader.getUnreadMarker() != 0;
        if (!isEncodedData) {
            while (state[0].bitCount < 25) {
                int[] value = new int[] { 0 };
                reader.readByte(value);

                // 0xFF 0x00 is a stuffed 0xFF byte, 0xFF followed by anything else is a marker
                if (value[0] == 0xFF) {
                    // Extra 0xFF fill bytes before a marker code are skipped.
                    do {
                        reader.readByte(value);
                    } while (value[0] == 0xFF);
                    if (value[0] != 0) {
                        reader.setUnreadMarker(value[0]);
                        isEncodedData = true;
                        break;
                    }
                    value[0] = 0xFF;
                }
                state[0].bits = state[0].bits << 8 | value[0];
                state[0].bitCount += 8;
            }
        }
        if (isEncodedData && bitCount > state[0].bitCount) {
            if (!endOfData) {
                endOfData = true;
            }
            state[0].bits <<= (refillBits - state[0].bitCount);
            state[0].bitCount = refillBits;
        }
        return true;
    }

    // sign-extends a value read with the given number of bits
    protected static int extend(int value, int bits) {
        // Example: category 3 with raw bits 010 (2) is below 4, so it becomes 2 - 7 = -5, while
        // raw 110 (6) stays 6.
        if (value < extendThresholds[bits]) {
            value += extendOffsets[bits];
        }
        return value;
    }

    protected boolean ensureBits(int bitCount, BitState[] state) {
        if (state[0].bitCount >= bitCount) {
            return true;
        }
        return fillBits(state, bitCount);
    }

    /**
     * Example: bits 1011 with bitCount 4, taking 2 leaves bitCount 2 and returns binary 10.
     */
    protected static int takeBits(int bitCount, BitState[] state) {
        state[0].bitCount -= bitCount;
        return state[0].bits >> state[0].bitCount & ((1 << bitCount) - 1);
    }

    /**
     * Same extraction as takeBits, without lowering bitCount.
     */
    protected static int peekBits(int bitCount, BitState state) {
        return state.bits >> (state.bitCount - bitCount) & ((1 << bitCount) - 1);
    }

    protected static void subtract(int amount, int[] result) {
        result[0] -= amount;
    }

    /**
     * Discards the buffered bits and passes the number of whole bytes among them to
     * reader.skipBytes.
     */
    protected void alignToByte() {
        reader.skipBytes(bitState.bitCount / 8);
        bitState.bitCount = 0;
    }

    /**
     * Throws if the next marker is not a restart marker.
     */
    protected void resetDecoder() {
        alignToByte();
        if (!reader.readRestartMarker()) {
            throw new com.belvovio.signature.internal.shaded.core.imaging.internal.Exceptions.Exception("Invalid jpeg marker");
        }
        for (int i = 0; i < lastDc.length; i++) {
            lastDc[i] = 0;
        }
        restartCounter = frame.getDensityY();
        // endOfData is cleared only when no further marker is pending; otherwise it stays set.
        if (reader.getUnreadMarker() == 0) {
            endOfData = false;
        }
    }
}
