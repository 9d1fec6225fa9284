/*
 * Inverts unsigned samples packed at arbitrary bit widths, rewriting the input buffer in place.
 * Channel widths come from the low 16 bits of each channelBits entry, and their sum is passed to
 * the base as the input bits per pixel. decodeRows calls unpackBits once per loop step with a
 * length of 1. Bits are pulled into bitBuffer, and each complete channel value v is written back
 * at its original bit position as (2^bits - 1) - v. Bit state persists in fields across calls
 * until flushRow clears it.
 */
package com.belvovio.signature.internal.vendor.imaging.core.internal.predictors;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.ByteAccessor;

/**
 * Scanline filter that inverts bit-packed unsigned integer samples in place
 */
public class BitPackedFilter extends ScanlineConverter {
    /**
     * Bit width of each channel in pixel order; only the low 16 bits of each entry are used.
     */
    private final int[] channelBits;

    /**
     * Together with the next two fields: bits read but not yet consumed, their values, and the bit
     * position inside the current input byte, all carried between calls.
     */
    private int bitsBuffered;
    private int bitBuffer;
    private int bitOffset;

    public BitPackedFilter(int[] channelBits, int bitsPerPixel, int dpiX, Rectangle interval) {
        super(sumChannelBits(channelBits), bitsPerPixel, dpiX, interval.Clone());
        this.channelBits = channelBits;
    }

    //#region Override methods
    @Override
    protected void decodeRows(int[] pos, final ByteAccessor input, int inputOffset, int inputWidth, int rows) {
        // A shared position array, so each unpackBits call resumes at the byte where the previous
        // one stopped.
        int[] inputPos = new int[] {inputOffset};
        for (int row = 0; row < rows; row++) {
            unpackBits(input, inputPos, bitOffset, 1);
        }

        pos[0] += rows;
    }

    @Override
    protected void flushRow() {
        bitsBuffered = 0;
        bitBuffer = 0;
        bitOffset = 0;
    }
    //#endregion

    private static int sumChannelBits(int[] channelBits) {
        int result = 0;
        for (int channelBit : channelBits) {
            // E.g. channel widths {5, 6, 5} give 16 bits per pixel.
            result += channelBit & 0xFFFF;
        }
        return result;
    }

    private void unpackBits(final ByteAccessor input, final int[] inputPos, int bitOffset, int length) {
        // The outer loop runs while this budget stays positive; it shrinks by each batch of bits
        // read.
        int count = (int) ((long) length * getBytesPerPixel());
        while (count > 0) {
            int i = 0;
            while (i < channelBits.length) {
                int cbits = channelBits[i] & 0xFFFF;
                // Remember where this channel's bits begin, so the inverted value can be written
                // back over them.
                int opos = inputPos[0];
                int obit = bitOffset;
                while (bitsBuffered < cbits) {
                    // Take as many bits as the channel still needs, but no more than remain in the
                    // current byte, e.g. needing 5 with bitOffset 6 takes 2.
                    int bbits = MathUtils.min(cbits - bitsBuffered, 8 - bitOffset);

                    int borrowMask = 0;
                    // Builds a mask of bbits one bits, e.g. 3 gives 0b111. The shift by bitOffset
                    // then lines it up with the bits being taken, counted from the byte's least
                    // significant bit.
                    for (int j = 0; j < bbits; j++, borrowMask = (borrowMask << 1) | 1) {
                    }
                    borrowMask <<= bitOffset;
                    bitBuffer <<= bbits;
                    bitBuffer |= ((input.get(inputPos[0]) & 0xFF) & borrowMask) >> bitOffset;

                    // The counters advance by the bits just taken.
                    int cbitsNext = bbits;
                    bitsBuffered += cbitsNext;
                    count -= cbitsNext;
                    bitOffset += cbitsNext;
                    // A finished byte moves the read position on and restarts at bit 0.
                    if (bitOffset == 8) {
                        bitOffset = 0;
                        inputPos[0]++;
                    }
                }

                // Each fully buffered channel value is written back inverted, e.g. a 5-bit value 3
                // becomes 31 - 3 = 28, and the output bit position moves past it. This loop may go
                // on to the next channel if enough bits remain.
                while (bitsBuffered >= cbits) {
                    // output full invert value
                    packBits(input, opos, obit, cbits, ((1 << cbits) - 1) - bitBuffer);

                    bitsBuffered -= cbits;
                    obit += cbits;
                    // Whole bytes carry out of the bit position, e.g. obit 10 becomes opos + 1 and
                    // obit 2.
                    if (obit > 7) {
                        opos += obit / 8;
                        obit %= 8;
                    }

                    // Stop after the last channel; the outer loop starts again at channel 0 while
                    // the budget lasts.
                    if (++i == channelBits.length) {
                        break;
                    }

                    cbits = channelBits[i] & 0xFFFF;
                }
            }
        }

        // Saves the ending bit position for the next call.
        this.bitOffset = bitOffset;
    }

    /**
     * Writes the low bitCount bits of value starting at bit bitPos of byte pos, most significant
     * part first, spilling into the following bytes. Bits are placed counting up from each byte's
     * least significant bit, and the other bits of each byte are kept.
     */
    private static void packBits(ByteAccessor accessor, int pos, int bitPos, int bitCount, int value) {
        int bits = bitCount;
        while (bits > 0) {
            int nextBits = MathUtils.min(bits, 8 - bitPos);

            int mask = ((1 << nextBits) - 1) << bitPos;
            // Picks the next nextBits bits of value from the top, e.g. value 0b10110 with bits 5
            // and nextBits 2 gives 0b10.
            byte newValue = (byte) (((value >> (bits - nextBits)) & ((1 << nextBits) - 1)) & 0xFF);
            newValue = (byte) ((newValue << bitPos) & 0xFF);

            //replace
            accessor.set(pos, (byte) ((accessor.get(pos) & 0xFF) & (byte) (mask ^ 0xFF)));
            accessor.set(pos, (byte) ((accessor.get(pos) & 0xFF) | (byte) (newValue & mask)));

            //next
            bits -= nextBits;
            // Bytes after the first are written from bit 0.
            bitPos = 0;
            pos++;
        }
    }
}
