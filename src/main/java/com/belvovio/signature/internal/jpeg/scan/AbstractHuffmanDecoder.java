/*
 * Decodes Huffman-coded JPEG entropy data for subclasses that decode one MCU per call.
 * fillBitBuffer tops up a 32-bit buffer in bitBuffer one byte at a time from the reader, turns a
 * stuffed 0xFF 0x00 pair into a data byte, and stops at any other marker. decodeSymbol looks up
 * the next lookahead bits in a table and falls back to decodeHuffmanCode, which grows the code one
 * bit at a time. readBits and extend then turn the extra bits that follow a symbol into signed
 * values. restartDecoder empties the buffer, passes the restart marker and clears the DC
 * predictors.
 */
package com.belvovio.signature.internal.jpeg.scan;

import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.CodecLimits;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegContext;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegEntropyReader;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.JpegHuffmanTable;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.RecordArrayHolder;

public abstract class AbstractHuffmanDecoder {
    /**
     * extend adds entry n to an n-bit value below 2^(n-1); entry n is 1 - 2^n, for example -7 for
     * n = 3.
     */
    private static final int[] NEGATIVE_MASKS = new int[]{0, -1, -3, -7, -15, -31, -63, -127, -255, -511, -1023, -2047, -4095, -8191,
            -16383, -32767};
    /**
     * Entry n is 2^(n-1), the smallest n-bit value with its top bit set; entry 0 is 0.
     */
    private static final int[] POWERS_OF_TWO = new int[]{0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384};
    protected static final int BUFFER_WIDTH = 32;
    /**
     * Filling stops once BUFFER_WIDTH - 7 (25) bits are held, so one more byte always fits in 32
     * bits; after a marker, the buffer is padded with zeros up to this count.
     */
    protected static final int FILL_THRESHOLD = 25;

    protected final JpegEntropyReader stream;
    /**
     * Last DC value per frame component index; each decoded difference is added to it, and
     * restartDecoder sets every entry to 0.
     */
    protected int[] dcPredictors;
    protected JpegContext scanInfo;
    /**
     * MCUs left before the next restart: subclasses decrement it once per MCU and call
     * restartDecoder when it is 0 and getPrecision() is nonzero.
     */
    protected int restartCounter;
    /**
     * first holds the buffered bits right-aligned; second counts how many low bits of first are
     * valid.
     */
    protected IntPair bitBuffer = new IntPair();
    /**
     * Set when data runs out at a marker; the subclasses then leave blocks unchanged until a
     * restart clears it.
     */
    protected boolean eofReached = false;

    protected AbstractHuffmanDecoder(JpegContext scanInfo) {
        this.scanInfo = scanInfo;
        stream = scanInfo.getReader();
        dcPredictors = new int[CodecLimits.DepthLimit];
    }

    public JpegContext getScanInfo() {
        return scanInfo;
    }

    public abstract boolean decodeMcu(RecordArrayHolder mcu);

    public abstract void initTables();

    protected static int failDecode(JpegHuffmanTable table) {
        throw new NotImplementedException2();
    }

    protected boolean fillBitBuffer(IntPair[] bits, int required) {
        // A marker already recorded by the reader ends the data, so no byte is read.
        boolean hitMarker = (stream.getMarker() != 0);

        while (!hitMarker && bits[0].second < BUFFER_WIDTH - 7) {
            int unsignedByte = 0;
            int[] ref = new int[]{unsignedByte};
            stream.readByte(ref);
            unsignedByte = ref[0];

            if (unsignedByte == 255) {
                do {
                    ref[0] = unsignedByte;
                    stream.readByte(ref);
                    unsignedByte = ref[0];
                } while (unsignedByte == 255);
                // 0xFF followed by 0x00 stands for a data byte 0xFF; any other byte after the 0xFF
                // run is stored as the marker and ends filling.
                if (unsignedByte == 0)
                    unsignedByte = 255;
                else {
                    stream.setMarker(unsignedByte);
                    hitMarker = true;
                    break;
                }
            }

            bits[0].first = bits[0].first << 8 | unsignedByte;
            bits[0].second += 8;
        }

        // Zero padding lets callers read the required bits past the data. Example: 5 bits held and
        // 9 required, so first shifts left by 20 and second becomes 25. Returns true in every
        // case.
        if (hitMarker && required > bits[0].second) {
            if (!eofReached) {
                eofReached = true;
            }

            bits[0].first <<= FILL_THRESHOLD - bits[0].second;
            bits[0].second = FILL_THRESHOLD;
        }

        return true;
    }

    /**
     * Signs len raw bits: values below 2^(len-1) are negative. Example, len 3: raw 2 is below 4,
     * so 2 - 7 = -5; raw 6 stays 6.
     */
    protected static int extend(int unextended, int len) {
        return unextended < POWERS_OF_TWO[len] ? unextended + NEGATIVE_MASKS[len] : unextended;
    }

    protected boolean ensureBits(int n, IntPair[] bits) {
        return bits[0].second >= n || fillBitBuffer(bits, n);
    }

    /**
     * Takes the next n bits from the top of the valid bits; ensureBits must have run first.
     */
    protected static int readBits(int n, IntPair[] bits) {
        bits[0].second -= n;
        return bits[0].first >> bits[0].second & (1 << n) - 1;
    }

    protected static int peekBits(int n, IntPair bits) {
        return bits.first >> (bits.second - n) & (1 << n) - 1;
    }

    protected static void consumeBits(int n, int[] second) {
        second[0] -= n;
    }

    /**
     * Passes the number of whole bytes still buffered to the reader's skip, then empties the
     * buffer.
     */
    protected void flushBits() {
        stream.skip(bitBuffer.second / 8);
        bitBuffer.second = 0;
    }

    /**
     * Empties the buffer before the reader handles the restart marker; a false result throws.
     */
    protected void restartDecoder() {
        flushBits();
        boolean handleResult = stream.handleRestart();
        if (!handleResult) {
            throw new SystemException3("Invalid jpeg marker");
        }

        for (int i = 0; i < dcPredictors.length; i++) {
            dcPredictors[i] = 0;
        }

        restartCounter = scanInfo.getPrecision();
        // eofReached stays set while the reader still reports a marker.
        if (stream.getMarker() == 0) {
            eofReached = false;
        }
    }

    /**
     * Writes the symbol to result[0] and returns whether it is nonnegative. If fewer than
     * LookaheadBits bits are held even after a fill, the lookup is skipped and decoding starts
     * from a 1-bit code.
     */
    public boolean decodeSymbol(JpegHuffmanTable table, int[] result, IntPair[] bits) {
        int index = 0;
        boolean slowDecode = false;

        if (bits[0].second < CodecLimits.LookaheadBits) {
            if (!fillBitBuffer(bits, 0)) {
                result[0] = -1;
                return false;
            }

            if (bits[0].second < CodecLimits.LookaheadBits) {
                index = 1;
                slowDecode = true;
            }
        }

        // fast path: look the code up from the next lookahead bits
        if (!slowDecode) {
            int lookup = peekBits(CodecLimits.LookaheadBits, bits[0].copy());
            int size;
            // Size 0 means the code is longer than the lookahead; peekBits consumed nothing, so
            // the slow path reads LookaheadBits + 1 bits fresh.
            if ((size = table.getLookupSize()[lookup]) != 0) {
                int[] second = new int[] {bits[0].second};
                consumeBits(size, second);
                bits[0].second = second[0];
                result[0] = table.getLookupValue()[lookup];
                return true;
            }
            index = CodecLimits.LookaheadBits + 1;
        }

        result[0] = decodeHuffmanCode(bits, table, index);
        return result[0] >= 0;
    }

    /**
     * Reads length bits, then appends one bit at a time until the code is no larger than
     * getMaxCode() for its length, and indexes getValues() through getValPtrs() for that length. A
     * code longer than 16 bits gives 0; a failed fill gives -1.
     */
    protected int decodeHuffmanCode(IntPair[] bits, JpegHuffmanTable table, int length) {
        if (!ensureBits(length, bits)) {
            return -1;
        }

        int code = readBits(length, bits);

        int len = length;
        while (code > table.getMaxCode()[len]) {
            code <<= 1;
            if (!ensureBits(1, bits)) {
                return -1;
            }

            code |= readBits(1, bits);
            len++;
        }

        if (len > 16) {
            return 0;
        }

        return (int) (table.getValues()[code + table.getValPtrs()[len]] & 0xff);
    }
}
