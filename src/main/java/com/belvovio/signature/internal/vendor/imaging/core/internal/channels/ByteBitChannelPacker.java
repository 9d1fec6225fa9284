/*
 * Adds to each decoded channel the previous value of that same channel, so the packed fields are
 * summed per channel modulo 256.
 */
package com.belvovio.signature.internal.vendor.imaging.core.internal.channels;

import com.belvovio.signature.internal.buffer2.ByteAccessor;

public class ByteBitChannelPacker extends BitChannelPacker
{
    private final byte[] bytes;

    public ByteBitChannelPacker(int[] channelBits, double[] channelConversionFunction)
    {
        super(channelBits, channelConversionFunction);
        bytes = new byte[channelBits.length];
    }

    @Override
    public void reset()
    {
        for (int index = 0; index < bytes.length; index++)
        {
            bytes[index] = 0;
        }
        super.reset();
    }

    @Override
    protected int getPrefix(int channel)
    {
        return bytes[channel] & 0xFF;
    }

    @Override
    protected void setPrefix(int channel, byte currentPrefix)
    {
        bytes[channel] = currentPrefix;
    }

    @Override
    public void skip(ByteAccessor buffer, int position, int bitOffset, int rowIndex)
    {
        // Decodes rowIndex pixels without output so the running sums stay current; the caller's
        // position goes in a new array and is not advanced.
        pack(null, buffer, new int[]{position}, bitOffset, rowIndex);
    }
}
