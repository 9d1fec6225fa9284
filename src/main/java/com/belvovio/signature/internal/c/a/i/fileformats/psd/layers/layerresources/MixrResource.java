/*
 * Views a byte buffer as an adjustment resource: bytes 2 to 3 hold the short read by isMonochrome,
 * and the next 40 bytes are four 10-byte channel blocks. The default constructor starts from 44
 * zero bytes, and the length is simply the buffer size.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.bitconversion.BigEndianConverter;
import com.belvovio.signature.internal.c.a.i.internal.conversion.ConvertUtils;

public final class MixrResource extends AdjustmentLayerResource
{
    public MixrResource()
    {
        this.setData(new byte[44]);
        this.setChannelData(0, new byte[] { });
        this.setChannelData(1, new byte[] { });
        this.setChannelData(2, new byte[] { });
        this.setChannelData(3, new byte[] { });
    }

    public MixrResource(byte[] data)
    {
        this.setData(data);
    }

    @Override
    public final int getKey()
    {
        return 1835628658;
    }

    @Override
    public final int getLength()
    {
        int num = 0;
        if (this.getData() != null)
        {
            num += this.getData().length;
        }

        return num;
    }

    public final boolean isMonochrome()
    {
        return ConvertUtils.toBoolean(Short.valueOf(BigEndianConverter.toShort(this.getData(), 2)));
    }

    public final byte[] getChannelData(int channelIndex)
    {
        checkChannelIndex(channelIndex);
        byte[] numArray = new byte[10];
        // Channel n starts at 4 + 10 * n, so channel 2 covers bytes 24 to 33. A fresh 10-byte copy
        // is returned, so editing it leaves the resource unchanged.
        System.arraycopy(this.getData(), 4 + (10 * channelIndex), numArray, 0, 10);
        return numArray;
    }

    public final void setChannelData(int channelIndex, byte[] value)
    {
        checkChannelIndex(channelIndex);
        // Copies exactly ten bytes from value, which must therefore hold at least ten.
        System.arraycopy(value, 0, this.getData(), 4 + (10 * channelIndex), 10);
    }

    private static void checkChannelIndex(int channelIndex)
    {
        if (channelIndex > 3)
        {
            throw new PsdImageArgumentException("Mixr resource has no more than 4 channels. Index of First channel is 0");
        }
    }
}
