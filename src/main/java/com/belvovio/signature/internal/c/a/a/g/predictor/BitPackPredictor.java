/*
 * Unpacks bit-packed samples whose channels each have their own width from channelBits, and
 * overwrites each channel value in place with its complement within that width. applyPredictor
 * converts one sample per step by calling unpackChannels, passing the byte offset through a
 * one-element array. The bit position inside the current byte is kept in bitOffset, and unread
 * bits are held in bitBuffer and bitCount. All three carry over from one step and one call to the
 * next until resetState clears them. Bits are read from each byte's low end upward.
 */
package com.belvovio.signature.internal.c.a.a.g.predictor;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

/**
 * Inverts bit-packed channel values of individual bit depths in place.
 */
public class BitPackPredictor extends PredictorDecoder
{
    /**
     * Width in bits of each channel in interleaved order; only the low 16 bits of each entry are
     * used.
     */
    private final int[] channelBits;
    /**
     * Number of bits gathered in bitBuffer that have not yet been turned into channel values.
     */
    private int bitCount;
    private int bitBuffer;
    /**
     * Bit position inside the current byte where the next unpackChannels call resumes.
     */
    private int bitOffset;

    public BitPackPredictor(
        int[] channelBits,
        int components,
        int samples,
        Rectangle2 rectangle)
    {
        // The base class receives the total bits per sample; e.g. widths {5, 6, 5} give 16.
        super(sumChannelBits(channelBits), components, samples, rectangle.copy());
        this.channelBits = channelBits;
    }

    @Override
    protected void applyPredictor(int[] cursor, ByteBuffer2 buffer, int pixels, int bytes, int bytesComponentsPerSample)
    {
        // Each step converts one whole sample, and the byte offset it ends on becomes the start of
        // the next step.
        for (int i = 0; i < bytesComponentsPerSample; i++)
        {
            int[] temp = new int[] { pixels };
            unpackChannels(buffer, temp, bitOffset, 1);
            pixels = temp[0];
        }

        cursor[0] += bytesComponentsPerSample;
    }

    @Override
    protected void resetState()
    {
        bitCount = 0;
        bitBuffer = 0;
        bitOffset = 0;
    }

    private static int sumChannelBits(int[] bits)
    {
        int total = 0;
        for (int i = 0; i < bits.length; i++)
        {
            // Each width is read as an unsigned 16-bit value, matching how unpackChannels reads
            // channelBits.
            total += bits[i] & 0xffff;
        }

        return total;
    }

    private void unpackChannels(
        ByteBuffer2 buffer,
        int[] offset,
        int bitStart,
        int totalCount)
    {
        // Bits still to read for totalCount samples; the product is formed in long and then
        // narrowed.
        int remaining = (int) ((long) totalCount * getBitsPerSample());
        while (remaining > 0)
        {
            int valueIndex = 0;
            while (valueIndex < channelBits.length)
            {
                int nextChannelBits = channelBits[valueIndex] & 0xffff;
                // The channel's start byte and bit are recorded before reading, so writeBits later
                // overwrites exactly the bits that were read.
                int channelReadByte = offset[0];
                int channelReadBit = bitStart;
                while (bitCount < nextChannelBits)
                {
                    // A read stops at the end of the current byte; e.g. a 6-bit channel at
                    // bitStart 5 takes 3 bits here and 3 from the next byte.
                    int bitsToRead = MathHelper.min(nextChannelBits - bitCount, 8 - bitStart);
                    int mask = 0;
                    for (int i = 0; i < bitsToRead; i++)
                    {
                        mask = (mask << 1) | 1;
                    }
                    // The mask selects bitsToRead bits counted upward from bitStart, at the low
                    // end of the byte.
                    mask = mask << bitStart;
                    bitBuffer <<= bitsToRead;
                    // The selected bits are shifted down to bit 0 and appended below the bits
                    // gathered so far.
                    bitBuffer |= (((buffer.getByte(offset[0]) & 0xff) & mask) >> bitStart);
                    int r = bitsToRead;
                    bitCount += r;
                    remaining -= r;
                    bitStart += r;
                    // Once the byte is used up, reading moves to bit 0 of the next byte.
                    if (bitStart == 8)
                    {
                        bitStart = 0;
                        offset[0]++;
                    }
                }

                while (bitCount >= nextChannelBits)
                {
                    // The complement is taken within the channel width; e.g. value 3 in a 5-bit
                    // channel is written as 31 - 3 = 28.
                    writeBits(buffer, channelReadByte, channelReadBit, nextChannelBits, ((1 << nextChannelBits) - 1) - bitBuffer);
                    valueIndex += 1;
                    bitCount -= nextChannelBits;
                    channelReadBit += nextChannelBits;
                    // The write position crosses byte boundaries; e.g. bit 6 plus 5 bits gives the
                    // next byte, bit 3.
                    if (channelReadBit > 7)
                    {
                        channelReadByte += (channelReadBit / 8);
                        channelReadBit %= 8;
                    }

                    // After the last channel the outer loop starts again at channel 0 while bits
                    // remain.
                    if (valueIndex == channelBits.length)
                    {
                        break;
                    }

                    nextChannelBits = channelBits[valueIndex] & 0xffff;
                }
            }
        }

        // Saves the bit position so the next step continues mid-byte.
        bitOffset = bitStart;
    }

    private void writeBits(ByteBuffer2 buffer, int offset, int bitStart, int bitCount, int value)
    {
        int bitsLeft = bitCount;
        while (bitsLeft > 0)
        {
            // Each chunk fills at most the rest of the current byte. The value's high bits go
            // first: 6 bits at bitStart 5 put the top 3 bits at bits 5 to 7 and the low 3 bits at
            // bits 0 to 2 of the next byte.
            int bitsToStore = MathHelper.min(bitsLeft, 8 - bitStart);
            int mask = (1 << bitsToStore) - 1;
            int shiftedValue = value;
            shiftedValue >>= bitsLeft - bitsToStore;
            shiftedValue = shiftedValue & ((1 << bitsToStore) - 1);
            shiftedValue <<= bitStart;
            shiftedValue = shiftedValue & 0xff;

            mask = mask << bitStart;
            // The target bits are cleared and then set, so the neighbouring bits of the byte are
            // kept.
            buffer.setByte(offset, (byte)(buffer.getByte(offset) & 0xff & (~mask & 0xff)));
            buffer.setByte(offset, (byte)(buffer.getByte(offset) & 0xff | shiftedValue & 0xff & mask));

            bitsLeft -= bitsToStore;
            bitStart = 0;
            offset++;
        }
    }
}
