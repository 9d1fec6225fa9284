/*
 * Reads pixels stored as bit-packed channels, each with its own bit width, and turns each raw
 * channel value into a byte by scaling it with that channel's factor. Bits are pulled a byte at a
 * time into a buffer that stays between calls, along with the count of buffered bits and the bit
 * phase inside the current byte, so a pixel may span calls; flush clears that state. Subclasses
 * may supply a previous channel value that is added to each result.
 */
package com.belvovio.signature.internal.imaging.core.drawing.formats.channels;

import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.TileCodec;
import com.belvovio.signature.internal.imaging.core.drawing.formats.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Unpacks channel data from compressed bit-packed data using the given channel bit lengths.
 */
public class ChannelBitPacker implements TileCodec {
    private final int[] channelBits;
    private final double[] channelConversions;
    /**
     * Bits per pixel, from the low 16 bits of each width; widths 5, 6, 5 give 16.
     */
    private int totalChannelBits = 0;

    /**
     * Number of bits in bitBuffer not yet taken by a channel.
     */
    private int bitPosition;
    private int bitBuffer;
    private int bitOffset;

    public ChannelBitPacker(int[] channelBits, double[] channelConversionFunction) {
        if (channelBits.length != channelConversionFunction.length) {
            throw new ArgumentException("The channelBits and channelConversionFunction lengths are different.");
        }
        this.channelBits = channelBits;
        this.channelConversions = channelConversionFunction;
        for (int k = 0; k < channelBits.length; k++) {
            totalChannelBits += channelBits[k] & 0xFFFF;
        }

    }

    @Override
    public final int[] getIndices() {
        return channelBits;
    }

    @Override
    public void flush() {
        bitPosition = 0;
        bitBuffer = 0;
        bitOffset = 0;
    }

    /**
     * Decodes the stream as an array of channels.
     */
    @Override
    public final byte[] decode(ByteBuffer2 stream, int[] offset) {
        byte[] result = new byte[channelBits.length];
        unpackChannels(result, stream, offset, bitOffset, 1);
        return result;
    }

    /**
     * Seeks to the specified position in the stream.
     */
    @Override
    public void seek(ByteBuffer2 sourceData, int start, int pixelSampleIndex, int pixelSamplesCount) {
        // The phase is the bit count before the target modulo 8; 3 samples of 12 bits with index 2
        // give 38 % 8 = 6.
        bitOffset = (int) ((pixelSamplesCount * (long) totalChannelBits + pixelSampleIndex) % 8);
    }

    protected int getChannelValue(int index) {
        return 0;
    }

    protected void setChannelValue(int index, byte value) {
    }

    protected final void unpackChannels(byte[] data, ByteBuffer2 stream, int[] offset, int bitOffset, int length) {
        // Keeps only the bits of the current byte from bitOffset on; offset 3 gives 0x1F.
        int mask = (1 << (8 - bitOffset)) - 1;
        int bitsLeft = (int) (length * (long) totalChannelBits);
        while (bitsLeft > 0) {
            int j = 0;
            while (j < channelBits.length) {
                int bitCount = channelBits[j] & 0xFFFF;
                while (bitPosition < bitCount) {
                    bitBuffer <<= 8 - bitOffset;
                    bitBuffer |= stream.getByte(offset[0]) & 0xff & mask;
                    int byteOffset = MathHelper.min(8 - bitOffset, bitsLeft);
                    // When fewer bits are still needed than the byte holds, the extra low bits are
                    // shifted away; at offset 0 with 3 bits left the buffer shifts right by 5.
                    if (bitOffset + byteOffset < 8) {
                        bitBuffer >>= 8 - bitOffset - byteOffset;
                    }
                    bitPosition += byteOffset;
                    bitsLeft -= byteOffset;
                    bitOffset += byteOffset;
                    if (bitOffset == 8) {
                        bitOffset = 0;
                        mask = 0xff;
                        offset[0]++;
                    } else {
                        mask = (1 << (8 - bitOffset)) - 1;
                    }
                }
                // Takes every channel whose width is now buffered from the top of the buffered
                // bits; 6 bits buffered for width 5 take bitBuffer >> 1 masked to 5 bits, leaving
                // 1 bit.
                for (; bitPosition >= bitCount; bitCount = channelBits[j] & 0xFFFF) {
                    int value = (bitBuffer >> (bitPosition - bitCount)) & ((1 << bitCount) - 1);
                    byte channelValue = (byte) (TypeUtils.round(channelConversions[j] * value + 0.5) + getChannelValue(j));
                    setChannelValue(j, channelValue);
                    if (data != null) {
                        data[j] = channelValue;
                    }
                    j++;
                    bitPosition -= bitCount;
                    if (j == channelBits.length) {
                        break;
                    }
                }
            }
        }
        // Saved so the next decode resumes mid-byte.
        this.bitOffset = bitOffset;
    }
}
