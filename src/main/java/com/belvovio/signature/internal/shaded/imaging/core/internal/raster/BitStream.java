/*
 * Packs one value per bit, most significant bit first: bitOffset counts down from 7 to 0, and
 * position advances once every eight values.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.raster;

public class BitStream extends ByteStream
{
    private int bitOffset;

    public BitStream(int width, int rowBytes, byte[] data)
    {
        super(width, rowBytes, data);
        bitOffset = 7;
    }

    @Override
    public void writeByte(byte value)
    {
        // The value is ORed into the byte, so the buffer must start zeroed and the value should be
        // 0 or 1.
        data[position] |= (value << bitOffset);
        --bitOffset;
        if (bitOffset == -1)
        {
            bitOffset = 7;
            ++position;
        }
    }

    @Override
    public byte readByte()
    {
        byte ret = (byte)((data[position] >> bitOffset) & 0x01);
        --bitOffset;
        if (bitOffset == -1)
        {
            bitOffset = 7;
            ++position;
        }
        return ret;
    }

    @Override
    public void skipRow()
    {
        bitOffset = 7;

        // The +1 steps past a partly used last byte: width 10 leaves position one byte in at
        // offset 5, so the skip adds rowBytes plus one.
        if (width % 8 == 0)
            position += rowBytes;
        else
            position += rowBytes + 1;
    }
}
