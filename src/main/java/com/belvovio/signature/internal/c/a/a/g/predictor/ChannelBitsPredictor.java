/*
 * Unpacks interleaved channels of individual widths, reading each byte from its high end. Each
 * channel value is multiplied by its factor in channelConversions, and the rounded result is added
 * to that channel's byte accumulator, which wraps modulo 256. applyPredictor unpacks one sample
 * per step and writes the accumulated value back over the bits it was read from. accumulateState
 * runs the same unpacking without writing, so it only advances the accumulators and the bit
 * reservoir. The accumulators, bitBuffer, bitCount and bitOffset are shared by both paths until
 * resetState clears them.
 */
package com.belvovio.signature.internal.c.a.a.g.predictor;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.lib.core.codec.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

import java.util.Arrays;

/**
 * Unpacks interleaved channels with individual bit depths and applies a
 * channel-wise conversion to each unpacked value.
 */
public class ChannelBitsPredictor extends PredictorDecoder
{
    private final int[] channelBits;
    /**
     * One factor per channel; each unpacked value is multiplied by its factor before it is added
     * to the accumulator.
     */
    private final double[] channelConversions;
    /**
     * Running byte sum per channel; it persists across samples and calls.
     */
    private final byte[] accumulators;
    private int bitCount;
    private int bitBuffer;
    private int bitOffset;

    public ChannelBitsPredictor(
            int[] channelBits,
            double[] channelConversionFunction,
            int components,
            int samples,
            Rectangle2 rectangle)
    {
        super(sumChannelBits(channelBits), components, samples, rectangle.copy());
        // This check runs after the base constructor; e.g. three widths with two factors throws
        // ArgumentException2.
        if (channelBits.length != channelConversionFunction.length)
        {
            throw new ArgumentException2(
                "The channelBits and channelConversionFunction lengths are different.");
        }

        this.channelBits = channelBits;
        this.channelConversions = channelConversionFunction;
        this.accumulators = new byte[channelBits.length];
    }

    @Override
    protected void applyPredictor(int[] cursor, ByteBuffer2 buffer, int pixels, int bytes, int bytesComponentsPerSample)
    {
        int offset = pixels;
        for (int i = 0; i < bytesComponentsPerSample; i++)
        {
            // The byte offset reached by one step becomes the start of the next step; the bit
            // position carries over through bitOffset.
            int[] temp = new int[] { offset };
            unpackChannels(buffer, temp, bitOffset, 1, true);
            offset = temp[0];
        }

        cursor[0] += bytesComponentsPerSample;
    }

    @Override
    protected void resetState()
    {
        Arrays.fill(accumulators, (byte)0);
        bitCount = 0;
        bitBuffer = 0;
        bitOffset = 0;
    }

    @Override
    protected void accumulateState(ByteBuffer2 buffer, int pixels, int bytes, int bytesComponentsPerSample)
    {
        int offset = pixels;
        // Here bytes is passed as the starting bit position and bytesComponentsPerSample as the
        // sample count. The updated byte offset is discarded, and only the accumulators and bit
        // state persist.
        unpackChannels(buffer, new int[] { offset }, bytes, bytesComponentsPerSample, false);
    }

    private static int sumChannelBits(int[] bits)
    {
        int total = 0;
        for (int i = 0; i < bits.length; i++)
        {
            total += bits[i] & 0xffff;
        }

        return total;
    }

    private void unpackChannels(
        ByteBuffer2 buffer,
        int[] offset,
        int bitStart,
        int totalCount,
        boolean writeBack)
    {
        // shiftLeft is the number of bits from bitStart to the byte's low end, and mask keeps only
        // those bits; e.g. bitStart 3 gives 5 and 0x1F.
        int shiftLeft = 8 - bitStart;
        int mask = (1 << shiftLeft) - 1;
        int remaining = (int) ((long) totalCount * getBitsPerSample());
        int valueIndex;
        while (remaining > 0)
        {
            valueIndex = 0;
            while (valueIndex < channelBits.length)
            {
                int nextChannelBits = channelBits[valueIndex] & 0xffff;
                int channelReadByte = offset[0];
                int channelReadBit = bitStart;
                while (bitCount < nextChannelBits)
                {
                    // All remaining bits of the byte are appended at once; if fewer than shiftLeft
                    // are counted, the excess low bits are shifted back out below.
                    bitBuffer <<= shiftLeft;
                    bitBuffer |= (buffer.getByte(offset[0]) & 0xff) & mask;
                    // r is bounded by the bits remaining in the whole run, not by this channel's
                    // need. Surplus bits stay in bitBuffer for the next channel; e.g. a full byte
                    // read for a 5-bit channel leaves 3 bits over.
                    int r = MathHelper.min(shiftLeft, remaining);
                    if (bitStart + r < 8)
                    {
                        bitBuffer >>= (shiftLeft - r);
                    }
                    bitCount += r;
                    remaining -= r;
                    bitStart += r;
                    // After a byte is finished, the next byte is read whole; otherwise the shift
                    // and mask are recomputed for the new bitStart.
                    if (bitStart == 8)
                    {
                        bitStart = 0;
                        mask = 0xFF;
                        shiftLeft = 8;
                        offset[0]++;
                    }
                    else
                    {
                        shiftLeft = 8 - bitStart;
                        mask = (1 << shiftLeft) - 1;
                    }
                }

                while (bitCount >= nextChannelBits)
                {
                    // Takes the oldest unconsumed bits; e.g. with bitCount 8 and width 5, the
                    // buffer is shifted right by 3 and masked with 0x1F.
                    int value = (bitBuffer >> (bitCount - nextChannelBits)) & ((1 << nextChannelBits) - 1);
                    // The scaled value plus 0.5 is rounded by roundToInt, narrowed to a byte and
                    // added with wraparound; e.g. factor 2.0 and value 3 add roundToInt(6.5).
                    accumulators[valueIndex] += (byte)TypeUtils.roundToInt(channelConversions[valueIndex] * value + 0.5);
                    if (writeBack)
                    {
                        // The accumulator is passed as 0 to 255, but writeBits stores only its low
                        // nextChannelBits bits.
                        writeBits(buffer, channelReadByte, channelReadBit, nextChannelBits, accumulators[valueIndex] & 0xff);
                    }

                    valueIndex += 1;
                    bitCount -= nextChannelBits;
                    channelReadBit += nextChannelBits;
                    // The write position follows the read position across byte boundaries; e.g.
                    // bit 6 plus 5 bits gives the next byte, bit 3.
                    if (channelReadBit > 7)
                    {
                        channelReadByte += (channelReadBit / 8);
                        channelReadBit = channelReadBit % 8;
                    }

                    if (valueIndex == channelBits.length)
                    {
                        break;
                    }

                    nextChannelBits = channelBits[valueIndex] & 0xffff;
                }
            }
        }

        bitOffset = bitStart;
    }

    /**
     * Stores the low bitCount bits of value MSB first, at the bits unpackChannels read them from,
     * counted from the byte's high end. The first chunk starts at bitStart, and later chunks start
     * at the top of the following bytes. Target bits are cleared before they are set, and other
     * bits are kept.
     */
    private void writeBits(ByteBuffer2 buffer, int offset, int bitStart, int bitCount, int value)
    {
        int bitsLeft = bitCount;
        while (bitsLeft > 0)
        {
            int bitsToStore = MathHelper.min(bitsLeft, 8 - bitStart);
            int mask = (1 << bitsToStore) - 1;

            int shiftedValue = value;
            shiftedValue >>= bitsLeft - bitsToStore;
            shiftedValue = shiftedValue & ((1 << bitsToStore) - 1);
            // Places the chunk just below bitStart counted from the high end; e.g. bitStart 2 with
            // 3 bits shifts it left by 3, into bits 5 to 3.
            shiftedValue <<= 8 - bitStart - bitsToStore;
            shiftedValue = shiftedValue & 0xff;

            mask = mask << (8 - bitStart - bitsToStore);

            buffer.setByte(offset, (byte)(buffer.getByte(offset) & 0xff & (~mask & 0xff)));
            buffer.setByte(offset, (byte)(buffer.getByte(offset) & 0xff | shiftedValue & 0xff & mask));

            bitsLeft -= bitsToStore;
            bitStart = 0;
            offset++;
        }
    }
}
