/*
 * Keeps the last decoded value of each channel, so every value that the base unpacking decodes is
 * added to the previous one of the same channel and the output becomes a running sum per channel.
 * Seeking decodes the skipped samples with no output array, only to carry those sums forward;
 * flush zeroes them together with the bit state.
 */
package com.belvovio.signature.internal.imaging.core.drawing.formats.channels;

import com.belvovio.signature.internal.buffer.ByteBuffer2;

/**
 * Unpacks channel data from compressed bit-packed data using the given channel bit
 * lengths.
 */
public class ByteChannelPacker extends ChannelBitPacker {
    private final byte[] channelValues;

    public ByteChannelPacker(int[] channelBitsLength, double[] channelConversions) {
        super(channelBitsLength, channelConversions);
        channelValues = new byte[channelBitsLength.length];
    }

    @Override
    public void flush() {
        for (int i = 0; i < channelValues.length; i++) {
            channelValues[i] = 0;
        }
        super.flush();
    }

    @Override
    protected int getChannelValue(int index) {
        // Masked to 0..255 so a stored byte such as -1 is added as 255; the sum is cut back to a
        // byte when stored, so it wraps modulo 256.
        return channelValues[index] & 0xff;
    }

    @Override
    protected void setChannelValue(int index, byte value) {
        channelValues[index] = value;
    }

    @Override
    public void seek(ByteBuffer2 sourceData, int start, int pixelSampleIndex, int pixelSamplesCount) {
        int[] offset = new int[]{start};
        unpackChannels(null, sourceData, offset, pixelSampleIndex, pixelSamplesCount);
        int newOffset = offset[0];
    }
}
