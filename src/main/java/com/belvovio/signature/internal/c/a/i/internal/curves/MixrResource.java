/*
 * Wraps a byte buffer laid out as a version short at offset 0, an enabled short at offset 2 and
 * four 10-byte channel slots from offset 4. The default constructor allocates 44 bytes (4 + 4×10).
 * All accessors read and write the buffer in place.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.internal.binary.endian.ByteOrderConverter;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.array.Convert2;

public final class MixrResource extends EffectRecord
{
    public static final int MIXR_SIGNATURE = 0x6D697872;

    @Override
    public int getId()
    {
        return MIXR_SIGNATURE;
    }

    @Override
    public int getLength()
    {
        // The length is the size of whatever buffer is held, or 0 when none is set.
        int dataSize = 0;
        if (getData() != null)
            dataSize += getData().length;
        return dataSize;
    }

    public MixrResource()
    {
        setData(new byte[44]);
        byte[] empty = {};
        setChannel(0, empty);
        setChannel(1, empty);
        setChannel(2, empty);
        setChannel(3, empty);
    }

    public MixrResource(byte[] data)
    {
        setData(data);
    }

    @Override
    public int getVersion2()
    {
        return 4;
    }

    public short getVersion()
    {
        return BitConverter2.readShort(getData(), 0);
    }

    public void setVersion(short value)
    {
        ByteOrderConverter.putShort(value, getData(), 0);
    }

    public boolean isEnabled()
    {
        return Convert2.toBoolean(Short.valueOf(BitConverter2.readShort(getData(), 2)));
    }

    public void setEnabled(boolean value)
    {
        // Enabled is stored as the short 1 or 0.
        ByteOrderConverter.putShort(value ? (short)1 : (short) 0, getData(), 2);
    }

    public byte[] getChannel(int index)
    {
        checkChannelIndex(index);

        final int CHANNEL_SIZE = 10;
        byte[] channelData = new byte[CHANNEL_SIZE];

        // The channel index selects offset 4 + 10×index, so index 2 starts at 24. A copy is
        // returned, so edits to it do not reach the buffer.
        System.arraycopy(getData(), 4 + CHANNEL_SIZE * index, channelData, 0, CHANNEL_SIZE);
        return channelData;
    }

    public void setChannel(int index, byte[] channelData)
    {
        checkChannelIndex(index);

        final int CHANNEL_SIZE = 10;
        // channelData must hold at least 10 bytes; only the first 10 are copied.
        System.arraycopy(channelData, 0, getData(), 4 + CHANNEL_SIZE * index, CHANNEL_SIZE);
    }

    private static void checkChannelIndex(int index)
    {
        // Only indexes above 3 are rejected here.
        if (index > 3)
        {
            throw new AdjustmentException("Mixr resource has up to 4 channels. Index of First channel is 0");
        }
    }
}
