package com.belvovio.signature.internal.c.a.pd.internal.jpeg4;

import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.DecoderContext;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.HuffmanTable;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.JpegStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg3.ScanData;
import com.belvovio.signature.internal.c.a.pd.internal.jpeg5.JpegConstants;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

/**
 * Huffman Block decoder
 */
public abstract class HuffmanBlockDecoder {

    /**
     * The buffer is refilled a byte at a time while it holds fewer than MIN_BITS (25) bits. This
     * leaves at most 32 bits, which fit in an int.
     */
    protected static final int MAX_BITS = 32;
    protected static final int MIN_BITS = MAX_BITS - 7;

    private static final int[] negativeMasks = new int[]{
            0, -1, -3, -7, -15, -31, -63, -127, -255, -511, -1023, -2047, -4095, -8191, -16383, -32767
    };

    private static final int[] powersOfTwo = new int[]{
            0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384
    };

    protected final JpegStreamReader reader;
    protected final int[] buffer;
    protected DecoderContext input;

    protected HuffmanBlockDecoder(DecoderContext input) {
        this.input = input;
        reader = input.streamReader();
        buffer = new int[JpegConstants.MAX_COMPONENTS];
    }

    public DecoderContext getInput() {
        return input;
    }

    /**
     * Decodes a Huffman symbol
     *
     * @param table    Huffman table
     * @param value    Value
     * @param bitState Bit state
     * @return True if success; otherwise, false
     */
    public boolean decodeCoefficient(HuffmanTable table, int[] value, BitState[] bitState) {
        int v;
        int index = 0;
        boolean coefError = false;
        // Fast path: a code of up to LOOKAHEAD_BITS bits is resolved by one table lookup on the
        // peeked bits.
        if (bitState[0].bitCount < JpegConstants.LOOKAHEAD_BITS) {
            if (!fillBitBuffer(bitState, 0)) {
                value[0] = -1;
                return false;
            }

            // Too few bits remain for a lookahead, so the slow path starts from a 1-bit code.
            if (bitState[0].bitCount < JpegConstants.LOOKAHEAD_BITS) {
                // Not enough bits for lookahead
                coefError = true;
                index = 1;
            }
        }

        if (!coefError) {
            int lookahead = peekBits(JpegConstants.LOOKAHEAD_BITS, bitState[0].copy());
            // A size of 0 means the code is longer than LOOKAHEAD_BITS, so the slow path continues
            // at LOOKAHEAD_BITS + 1.
            if ((v = table.lookaheadSizes()[lookahead]) != 0) {
                int[] bits = new int[]{bitState[0].bitCount};
                consumeBits(v, bits);
                bitState[0].bitCount = bits[0];
                value[0] = (table.lookaheadValues()[lookahead]);
                return true;
            }

            index = JpegConstants.LOOKAHEAD_BITS + 1;
        }

        value[0] = (decodeSymbol(bitState, table, index));
        if (value[0] < 0)
            return false;

        return true;
    }

    /**
     * Decodes Huffman symbol
     *
     * @param bitState     Bit state
     * @param huffmanTable Huffman table
     * @param length       Symbol length
     * @return Decoded symbol
     */
    protected int decodeSymbol(BitState[] bitState, HuffmanTable huffmanTable, int length) {
        int index = length;
        if (!hasBits(index, bitState))
            return -1;

        int value = getBits(index, bitState);
        // Canonical Huffman: the code is extended one bit at a time until it is no greater than
        // the largest code of its length.
        while (index <= 16 && value > huffmanTable.maxCodes()[index]) {
            value <<= 1;
            if (!hasBits(1, bitState))
                return -1;
            value |= getBits(1, bitState);
            index++;
        }

        // A code longer than 16 bits, or one outside the value table, decodes as symbol 0 rather
        // than failing.
        if (index > 16) {
            return 0;
        }

        int position = value + huffmanTable.valueIndexOffsets()[index];
        if (position < 0 || position >= huffmanTable.values().length) {
            return 0;
        }

        return huffmanTable.values()[position] & 0xff;
    }

    public abstract boolean decodeBlock(ScanData scanData);

    public abstract void reset();

    /**
     * Throws not supported table
     *
     * @param huffmanTable Huffman table
     * @return Decoded value
     */
    protected static int throwUnsupported(HuffmanTable huffmanTable) {
        throw new NotSupportedException3();
    }

    /**
     * Fills bit buffer by data from source
     *
     * @param bitState Bit state
     * @param length   Length
     * @return true if success; otherwise, false
     */
    protected boolean fillBitBuffer(BitState[] bitState, int length) {
        boolean endReached = reader.status() != 0;
        if (reader.status() == 0) {
            while (bitState[0].bitCount < MIN_BITS) {
                int[] m = new int[]{0};
                reader.readByte(m);
                int data = m[0];
                // 0xFF 0x00 is a stuffed data byte 0xFF, and repeated 0xFF bytes are fill. Any
                // other byte after 0xFF is a marker, which is pushed back and stops the refill.
                if (data == 255) {
                    // Skip fill bytes; a non-zero byte after 0xFF is a marker
                    do {
                        m[0] = data;
                        reader.readByte(m);
                        data = m[0];
                    } while (data == 255);

                    if (data != 0) {
                        reader.unreadMarker(data);
                        endReached = true;
                        break;
                    }
                    data = 255;
                }
                bitState[0].bitBuffer = (bitState[0].bitBuffer << 8) | data;
                bitState[0].bitCount += 8;
            }
        }

        // After a marker, a shortfall is padded with zero bits up to MIN_BITS, so decoding can go
        // on to the end of the segment.
        if (endReached && (length > bitState[0].bitCount)) {
            bitState[0].bitBuffer <<= MIN_BITS - bitState[0].bitCount;
            bitState[0].bitCount = MIN_BITS;
        }

        return true;
    }

    /**
     * Extend sign
     *
     * @param value Value
     * @param size  Size
     * @return Extended sign
     */
    protected static int extendSign(int value, int size) {
        // A value below 2^(size-1) encodes a negative number. Adding -(2^size - 1) restores it, so
        // size 3 and value 2 (010) give 2 - 7 = -5.
        return value < powersOfTwo[size] ? value + negativeMasks[size] : value;
    }

    /**
     * Checks bits
     *
     * @param count    Bit count
     * @param bitState Bit state
     * @return True value
     */
    protected boolean hasBits(int count, BitState[] bitState) {
        return bitState[0].bitCount >= count || fillBitBuffer(bitState, count);
    }

    /**
     * Gets bits value
     *
     * @param count    Bit count
     * @param bitState Bit state
     * @return Bits value
     */
    protected static int getBits(int count, BitState[] bitState) {
        // Bits are taken from the top of the valid part of the buffer.
        bitState[0].bitCount -= count;
        return (bitState[0].bitBuffer >> bitState[0].bitCount) & ((1 << count) - 1);
    }

    /**
     * Peeks bits value
     *
     * @param count    Bit count
     * @param bitState Bit state
     * @return Bits value
     */
    protected static int peekBits(int count, BitState bitState) {
        return (bitState.bitBuffer >> (bitState.bitCount - count)) & ((1 << count) - 1);
    }

    /**
     * Consumes bits
     *
     * @param count Bit count
     * @param value Bit count to decrease
     */
    protected static void consumeBits(int count, int[] value) {
        value[0] -= count;
    }
}
