/*
 * Reads bit-packed channel values, most significant bit first, scales each by its factor from
 * conversionFunction with rounding, and adds the result to a running per-channel byte total in
 * accumulated. decodeRows handles one pixel per loop step and writes each new total back over the
 * bits it came from. readRow runs the same pass with writing turned off, so only the totals and
 * bit state advance. This state lasts across calls until flushRow resets it, so the calls for one
 * row must come in order.
 */
package com.belvovio.signature.internal.vendor.imaging.core.internal.predictors;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

import java.util.Arrays;

/**
 * Scanline filter that unpacks bit-packed channels, scales each channel value
 * by its conversion factor and accumulates the results per channel.
 */
public class BitStreamChannelConverter extends ScanlineConverter {
    /**
     * Bit width of each channel; the low 16 bits of each entry are used, and their sum is the
     * base's input bits per pixel.
     */
    private final int[] channelBits;
    /**
     * One multiplier per channel, the same length as channelBits, as the constructor checks.
     */
    private final double[] conversionFunction;
    /**
     * Running total per channel, wrapping modulo 256 because it is stored as a byte.
     */
    private final byte[] accumulated;

    /**
     * Together with the next two fields: the buffered-bit count, the buffered bits, and the bit
     * offset within the current byte, carried between calls until flushRow.
     */
    private int bitsBuffered;
    private int bitBuffer;
    private int bitOffset;

    public BitStreamChannelConverter(int[] channelBits, double[] channelConversionFunction, int bitsPerPixel, int dpiX, Rectangle interval) {
        super(sumChannelBits(channelBits), bitsPerPixel, dpiX, interval.Clone());
        // Each channel needs exactly one factor, because both arrays are indexed by channel.
        if (channelBits.length != channelConversionFunction.length) {
            throw new ArgumentException("The channelBits and channelConversionFunction lengths are different.");
        }

        this.channelBits = channelBits;
        this.conversionFunction = channelConversionFunction;

        this.accumulated = new byte[channelBits.length];
    }

    //#region Override methods
    @Override
    protected void decodeRows(int[] pos, final ByteAccessor input, int inputOffset, int inputWidth, int rows) {
        int[] inputPos = new int[] {inputOffset};

        for (int row = 0; row < rows; row++) {
            // Each step consumes one pixel's bits and, with write set, overwrites them with the
            // new totals.
            unpackBits(input, inputPos, bitOffset, 1, true);
        }

        pos[0] += rows;
    }

    @Override
    protected void flushRow() {
        Arrays.fill(accumulated, (byte) 0);

        bitsBuffered = 0;
        bitBuffer = 0;
        bitOffset = 0;
    }
    //#endregion


    //#region Override methods
    @Override
    protected void readRow(final ByteAccessor input, int inputOffset, int bitPos, int length) {
        // Advances the totals and bit state over length pixels without changing input, using a
        // fresh position array that starts at inputOffset.
        unpackBits(input, new int[]{inputOffset}, bitPos, length, false);
    }
    //#endregion

    private static int sumChannelBits(int[] channelBits) {
        int result = 0;
        for (int channelBit : channelBits) {
            result += channelBit & 0xFFFF;
        }
        return result;
    }

    private void unpackBits(final ByteAccessor input, final int[] inputPos, int bitOffset, int length, boolean write) {
        // Mask of the bits from bitOffset onward in most-significant-first order, e.g. bitOffset 3
        // gives 0b00011111.
        int borrowMask = (1 << (8 - bitOffset)) - 1;
        // Number of bits to read, bits per pixel times length, e.g. 16 bits per pixel and length 1
        // give 16.
        int count = (int) ((long) length * getBitsPerPixel());
        while (count > 0) {
            int i = 0;
            while (i < channelBits.length) {
                int cbits = channelBits[i] & 0xFFFF;
                int opos = inputPos[0];
                int obit = bitOffset;
                while (bitsBuffered < cbits) {
                    // Make room for the unread low bits of the current byte, then add them.
                    bitBuffer <<= (8 - bitOffset);
                    bitBuffer |= (input.get(inputPos[0]) & 0xFF) & borrowMask;
                    // Take the rest of the byte, or only what the budget still allows. In that
                    // case the shift below drops the unused low bits from bitBuffer, e.g.
                    // bitOffset 2 with a budget of 3 keeps 3 of the 6 bits added.
                    int cbitsNext = MathUtils.min(8 - bitOffset, count);
                    if (bitOffset + cbitsNext < 8) {
                        bitBuffer >>= 8 - bitOffset - cbitsNext;
                    }
                    bitsBuffered += cbitsNext;
                    count -= cbitsNext;
                    bitOffset += cbitsNext;
                    // At a byte boundary, move to the next byte and accept all eight bits;
                    // otherwise narrow the mask to the bits after the new offset.
                    if (bitOffset == 8) {
                        bitOffset = 0;
                        inputPos[0]++;

                        borrowMask = 0xFF;
                    } else {
                        borrowMask = (1 << (8 - bitOffset)) - 1;
                    }
                }

                while (bitsBuffered >= cbits) {
                    //extract value
                    int value = (bitBuffer >> (bitsBuffered - cbits)) & ((1 << cbits) - 1);
                    // E.g. factor 2.0, value 11 and a previous total of 250 give 250 + 22 = 272,
                    // stored as 16 after the byte wrap.
                    byte convValue = (byte) (accumulated[i] + TypeHelper.toInt(conversionFunction[i] * value + 0.5));
                    accumulated[i] = convValue;

                    //output full value
                    if (write) {
                        // Only the low cbits of the byte total fit back into the channel's bits.
                        packBits(input, opos, obit, cbits, convValue & 0xFF);
                    }

                    bitsBuffered -= cbits;
                    obit += cbits;
                    // Whole bytes carry out of the output bit position, e.g. obit 9 becomes opos +
                    // 1 and obit 1.
                    if (obit > 7) {
                        opos += obit / 8;
                        obit %= 8;
                    }

                    // After the last channel, the outer loop restarts at channel 0 while bits
                    // remain.
                    if (++i == channelBits.length) {
                        break;
                    }

                    cbits = channelBits[i] & 0xFFFF;
                }
            }
        }

        // Keeps the bit position, so the next call resumes mid-byte.
        this.bitOffset = bitOffset;
    }

    /**
     * Writes the low bitCount bits of value starting at bit bitPos of byte pos, counting from each
     * byte's most significant bit. The remainder carries into the following bytes, and all other
     * bits are kept.
     */
    private static void packBits(ByteAccessor accessor, int pos, int bitPos, int bitCount, int value) {
        int bits = bitCount;
        while (bits > 0) {
            int nextBits = MathUtils.min(bits, 8 - bitPos);

            // E.g. bitPos 2 and nextBits 3 give mask 0b00111000, the three bits after the first
            // two.
            int mask = ((1 << nextBits) - 1) << (8 - bitPos - nextBits);
            byte newValue = (byte) (((value >> (bits - nextBits)) & ((1 << nextBits) - 1)) & 0xFF);
            newValue = (byte) ((newValue << (8 - bitPos - nextBits)) & 0xFF);

            //replace
            accessor.set(pos, (byte) ((accessor.get(pos) & 0xFF) & (byte) (mask ^ 0xFF)));
            accessor.set(pos, (byte) ((accessor.get(pos) & 0xFF) | (byte) (newValue & mask)));

            //next
            bits -= nextBits;
            // Every byte after the first is filled from its top bit.
            bitPos = 0;
            pos++;
        }
    }
}
