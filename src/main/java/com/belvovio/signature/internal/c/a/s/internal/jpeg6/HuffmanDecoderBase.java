/*
 * Provides shared bit-level machinery for Huffman decoders reading from a BufferedStreamReader.
 * fillBits feeds bytes into a BitState accumulator, removes byte stuffing and parks any marker as
 * pending. receiveBits and ensureBits take bits from the accumulator, decodeHuffman turns the next
 * code into a symbol with an 8-bit lookup or falls back to decodeSlow, and extend maps raw bits to
 * signed values. BitState is passed as a one-element array so these methods can update the
 * caller's accumulator in place. Subclasses supply prepare and decodeBlocks.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg6;

import com.belvovio.signature.internal.codec.jpeg2.BufferedStreamReader;
import com.belvovio.signature.internal.codec.jpeg2.DecodeContext;
import com.belvovio.signature.internal.codec.jpeg2.HuffmanTable;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;

public abstract class HuffmanDecoderBase {
    /**
     * Together with powersOfTwo, index t is a magnitude category from 0 to 15. extendMasks[t]
     * equals 1 - 2^t, so extend needs only one addition.
     */
    private static final int[] extendMasks = new int[]{
            0, (-1), (-3), (-7), (-15), (-31), (-63), (-127), (-255), (-511),
            (-1023), (-2047), (-4095), (-8191), (-16383), (-32767)
    };

    private static final int[] powersOfTwo = new int[]{
            0, 1, 2, 4, 8, 16, 32, 64, 128, 256,
            512, 1024, 2048, 4096, 8192, 16384
    };

    protected final BufferedStreamReader reader;
    protected DecodeContext state;
    protected int[] dcPredictors;

    protected HuffmanDecoderBase(DecodeContext state) {
        this.state = state;
        this.reader = state.getReader();
        this.dcPredictors = new int[10];
    }

    public final DecodeContext getState() {
        return state;
    }

    /**
     * Values below 2^(t-1) are negative. For t=3, powersOfTwo[3] is 4: v=2 becomes 2 + (-7) = -5,
     * and v=5 stays 5.
     */
    protected static int extend(int v, int t) {
        return v < powersOfTwo[t] ? v + extendMasks[t] : v;
    }

    /**
     * Takes the count bits just below the unconsumed top. For example, with a buffered count of 10
     * and count=3, the shift is 7 and the mask is 0b111. Enough bits must already be buffered,
     * which callers ensure through ensureBits.
     */
    protected static int receiveBits(int count, BitState[] bitState) {
        bitState[0].count -= count;

        return (bitState[0].bits >> bitState[0].count) & ((1 << count) - 1);
    }

    protected final boolean ensureBits(int minimum, BitState[] bitState) {
        // The buffer is refilled only when it holds fewer bits than the minimum.
        return bitState[0].count >= minimum || fillBits(bitState, minimum);
    }

    public final boolean decodeHuffman(HuffmanTable table, int[] result, BitState[] bitStates) {
        int length = 0, w = 0;

        // The fast path needs 8 buffered bits. If fewer than 8 remain after filling, for example
        // because a marker was reached, decoding goes bit by bit starting at length 1.
        if (bitStates[0].count < 8) {
            if (!fillBits(bitStates, 0)) {
                result[0] = (-1);
                return false;
            }

            if (bitStates[0].count < 8) {
                length = 1;
                w = 1;
            }
        }

        if (w == 0) {
            // Fast path: look up the next 8 bits directly.
            int t = (bitStates[0].bits >> (bitStates[0].count - 8)) & 0xFF;

            int l;

            // A nonzero size means a code of at most 8 bits starts at these bits. Only that many
            // bits are consumed; the rest stay buffered.
            if ((l = table.getSizes()[t]) != 0) {
                bitStates[0].count -= l;
                result[0] = table.getFastValues()[t];

                return true;
            }

            // No short code matched, so the slow path starts with 9-bit codes.
            length = 9;
        }

        result[0] = decodeSlow(bitStates, table, length);

        // decodeSlow reports errors as -1.
        if (result[0] < 0) {
            return false;
        }

        return true;
    }

    private int decodeSlow(BitState[] bitState, HuffmanTable table, int length) {
        int codeLength = length;

        if (!ensureBits(codeLength, bitState)) {
            return (-1);
        }

        // The first codeLength bits become the candidate code value.
        int w = receiveBits(codeLength, bitState);

        // Extend the code one bit at a time until it fits the limit for its length.
        while (codeLength <= 16 && codeLength < table.getMaxLimits().length
                && w > table.getMaxLimits()[codeLength]) {
            int t = w << 1;
            if (!ensureBits(1, bitState)) {
                return (-1);
            }

            w = t | receiveBits(1, bitState);
            ++codeLength;
        }

        // Returns 0 when no code of up to 16 bits fits the limits.
        if (codeLength > 16 || codeLength >= table.getMaxLimits().length) {
            return 0;
        }

        if (codeLength >= table.getValueOffsets().length) {
            return (-1);
        }

        // The length's offset turns the code value into an index into the symbol values; the
        // bounds are checked below.
        int code = w + table.getValueOffsets()[codeLength];

        if (code < 0 || code >= table.getValues().length) {
            return (-1);
        }

        return table.getValues()[code] & 0xFF;
    }

    protected final boolean fillBits(BitState[] bitState, int requested) {
        boolean b = false;

        // Nothing more is read while a marker is pending, so the bytes after it are left for
        // whoever handles the marker.
        if (reader.getPending() == 0) {
            // Reads whole bytes until at least 25 bits are buffered. Starting below 25, one more
            // byte gives at most 32.
            while (bitState[0].count < 25) {
                int t = 0;
                int[] v = new int[]{t};
                reader.readUInt8(v);
                t = v[0];
                // The pair 0xFF 0x00 is a stuffed data byte 0xFF, and repeated 0xFF bytes are
                // skipped. Any other following byte is a marker: it is recorded as pending and
                // adds no bits.
                if (t == 0xFF) {
                    do {
                        v[0] = t;
                        reader.readUInt8(v);
                        t = v[0];
                    }
                    while (t == 0xFF);

                    if (t != 0) {
                        reader.setPending(t);
                        b = true;
                        break;
                    }

                    t = 0xFF;
                }

                bitState[0].bits = ((bitState[0].bits << 8) | t);
                bitState[0].count += 8;
            }
        }

        // Once a marker is pending, a request beyond the buffered bits is met by shifting in zero
        // bits up to a count of 25.
        if ((b || reader.getPending() != 0) && requested > bitState[0].count) {
            bitState[0].bits <<= 25 - bitState[0].count;
            bitState[0].count = 25;
        }

        // Returns true on every path, including when a marker cut the fill short.
        return true;
    }

    public abstract int decodeBlocks(short[][] buffer);

    public abstract void prepare();

    /**
     * The low count bits of bits are the unconsumed ones, most significant first.
     */
    public static class BitState extends CloneableBase {
        public int bits;
        public int count;

        public void copyTo(BitState bitState) {
            // A null target receives the copy in a new object that is then discarded.
            BitState target = bitState == null ? new BitState() : bitState;

            target.bits = this.bits;
            target.count = this.count;
        }

        public BitState copy() {
            BitState result = new BitState();

            this.copyTo(result);

            return result;
        }

        @Override
        public Object clone() {
            return copy();
        }

        /**
         * Two states are equal only when both bits and count match; equals delegates to this check
         * after the null, identity and type checks.
         */
        private boolean sameAs(BitState other) {
            return (other.bits == this.bits) && (other.count == this.count);
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtils.referenceEquals(null, obj)) {
                return false;
            }

            if (ObjectUtils.referenceEquals(this, obj)) {
                return true;
            }

            if (!(obj instanceof BitState)) {
                return false;
            }

            return this.sameAs((BitState) obj);
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(Object target) {
            this.copyTo((BitState) target);
        }
    }
}
