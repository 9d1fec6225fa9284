/*
 * Shared bit-level machinery for baseline JPEG Huffman decoding. DecodeState holds a right-aligned
 * bit buffer and the count of valid bits in it. fillBits tops it up from the source a byte at a
 * time, undoing 0xFF byte stuffing and setting aside any marker it meets. tryDecode tries an 8-bit
 * lookup first and falls back to decodeSlow, which walks code lengths using the table's maximum
 * codes. Subclasses decode blocks with tryDecode, ensureBits, getBits and extend, and keep DC
 * predictors in dcPredictors.
 */
package com.belvovio.signature.internal.c.a.i.internal.huffman;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;
import com.belvovio.signature.internal.c.a.i.internal.jpeg4.BitReader;
import com.belvovio.signature.internal.jpeg4.HuffmanTable;
import com.belvovio.signature.internal.jpeg4.JpegDecoderState;

public abstract class HuffmanDecoderBase {
    /**
     * Entry n equals 1 minus 2 to the n. extend adds it to turn a magnitude field into a negative
     * value.
     */
    private static final int[] NEGATIVE_MASKS = new int[] {0, -1, -3, -7, -15, -31, -63, -127, -255, -511, -1023, -2047, -4095, -8191, -16383, -32767};
    /**
     * Entry n, for n of 1 or more, is 2 to the n minus 1: the smallest positive value with n
     * magnitude bits.
     */
    private static final int[] POWERS_OF_TWO = new int[]{0, 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384};
    protected static final int WORD_BITS = 32;
    /**
     * Stopping the refill below 25 bits means at most 24 bits plus one 8-bit byte are held, so the
     * buffer never needs more than WORD_BITS bits.
     */
    protected static final int REFILL_THRESHOLD = 25;
    protected final BitReader source;
    protected final int[] dcPredictors;
    protected JpegDecoderState decoderState;

    protected HuffmanDecoderBase(JpegDecoderState state) {
        this.decoderState = state;
        this.source = state.getSource();
        this.dcPredictors = new int[10];
    }

    public JpegDecoderState getState() {
        return this.decoderState;
    }

    /**
     * Returns false and leaves a negative result when the slow path fails. On success result[0]
     * holds the decoded symbol and its bits are consumed.
     */
    public boolean tryDecode(HuffmanTable table, int[] result, DecodeState state) {
        int opCode = 0;
        boolean requiresFill = false;
        if(state.bitCount < 8) {
            fillBits(state, 0);
            if(state.bitCount < 8) {
                opCode = 1;
                requiresFill = true;
            }
        }

        if(!requiresFill) {
            int idx = state.bitCount - 8;
            // Peeks the top 8 valid bits. A nonzero lookup length means a code of at most 8 bits
            // matched and only that many bits are consumed.
            idx = state.bitBuffer >> idx;
            idx &= 255;
            int codeLength;
            codeLength = table.getLookupLengths()[idx];
            if(codeLength != 0) {
                state.bitCount -= codeLength;
                result[0] = table.getLookupValues()[idx];
                return true;
            }

            // No code of 8 bits or fewer matched, so the slow path starts by reading 9 bits. When
            // fewer than 8 bits were available, it instead starts from a 1-bit code.
            opCode = 9;
        }

        result[0] = decodeSlow(state, table, opCode);
        return result[0] >= 0;
    }

    public abstract int decodeBlock(short[][] buffer);

    public abstract void loadTables();

    protected static int decodeNotImplemented(HuffmanTable table) {
        throw new NotImplementedException();
    }

    /**
     * Applies JPEG sign extension. For example, 3 bits holding 2 fall below 4 and become 2 - 7 =
     * -5, while 6 stays 6. A 16-bit size returns -32768 without looking at the value.
     */
    protected static int extend(int value, int bitCount) {
        if(bitCount == 16) {
            return (NEGATIVE_MASKS[15] - 1);
        } else if(value < POWERS_OF_TWO[bitCount]) {
            value += NEGATIVE_MASKS[bitCount];
        }

        return value;
    }

    protected static int getBits(int bitsCount, DecodeState state) {
        // Consumes bits from the top of the valid region. Bits above it are left in bitBuffer and
        // ignored through the mask.
        state.bitCount -= bitsCount;
        return state.bitBuffer >> state.bitCount & ((1 << bitsCount) - 1);
    }

    protected static int peekBits(int bitCount, DecodeState state) {
        int shift = state.bitCount - bitCount;
        return state.bitBuffer >> shift & ((1 << bitCount) - 1);
    }

    protected boolean ensureBits(int count, DecodeState state) {
        return state.bitCount >= count || fillBits(state, count);
    }

    /**
     * Extends the code one bit at a time until it no longer exceeds the table's maximum code for
     * its length. A length past 16 yields symbol 0.
     */
    private int decodeSlow(DecodeState state, HuffmanTable table, int code) {
        if(!ensureBits(code, state)) {
            return -1;
        } else {
            int code1 = code;
            int nextBit = getBits(code, state);

            while(nextBit > table.getMaxCodes()[code1]) {
                nextBit <<= 1;
                if(!ensureBits(1, state)) {
                    return -1;
                }

                nextBit |= getBits(1, state);
                ++code1;
            }

            return code1 > 16?0:table.getCodeValues()[table.getValueOffsets()[code1] + nextBit] & 255;
        }
    }

    private boolean fillBits(DecodeState state, int oldBitCount) {
        boolean fullBuffer = false;
        // Once a marker is pending, no more bytes are read, so data after the marker is never
        // consumed as scan bits.
        if(this.source.getPendingByte() == 0) {
            int[] buffer = new int[] {0};

            while(state.bitCount < REFILL_THRESHOLD) {
                buffer[0] = 0;
                this.source.readUInt8(buffer);
                int bite = buffer[0];
                // 0xFF followed by 0x00 is a stuffed 0xFF data byte, and repeated 0xFF bytes are
                // skipped. Any other follower is a marker, which is kept as the pending byte and
                // stops refilling.
                if(bite == 255) {
                    // 0xFF 0x00 is a stuffed data byte; 0xFF followed by anything else starts a marker
                    int next;
                    do {
                        this.source.readUInt8(buffer);
                        next = buffer[0];
                    } while(next == 255);

                    if(next != 0) {
                        this.source.setPendingByte(next);
                        fullBuffer = true;
                        break;
                    }

                    bite = 255;
                }

                state.bitBuffer = state.bitBuffer << 8 | bite;
                state.bitCount += 8;
            }
        }

        // When a marker blocks refilling and the caller wants more bits than remain, the buffer is
        // padded with zero bits up to 25 so decoding of the segment's tail can proceed.
        if((fullBuffer || this.source.getPendingByte() != 0) && oldBitCount > state.bitCount) {
            state.bitBuffer <<= REFILL_THRESHOLD - state.bitCount;
            state.bitCount = REFILL_THRESHOLD;
        }

        return true;
    }

    /**
     * Holds the bit-reader position. It is copied by value, so a decoder can work on a duplicate
     * and write it back with copyInto.
     */
    static class DecodeState extends CloneableBase {
        private int bitBuffer;
        int bitCount;

        public DecodeState() {
        }

        public void copyInto(DecodeState other) {
            other.bitBuffer = this.bitBuffer;
            other.bitCount = this.bitCount;
        }

        public DecodeState duplicate() {
            DecodeState state = new DecodeState();
            this.copyInto(state);
            return state;
        }

        private boolean isEqualTo(DecodeState other) {
            return other.bitBuffer == this.bitBuffer && other.bitCount == this.bitCount;
        }

        @Override
        public boolean equals(Object obj) {
            if(!(obj instanceof DecodeState)) {
                return false;
            } else {
                return this.isEqualTo((DecodeState)obj);
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        public static boolean areEqual(DecodeState a, DecodeState b) {
            return a.equals(b);
        }

        @Override
        public Object Clone() {
            return this.duplicate();
        }

        @Override
        public void CloneTo(Object target) {
            this.copyInto((DecodeState)target);
        }
    }
}
