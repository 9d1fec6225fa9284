/*
 * Packs two 4-bit values per byte, high nibble first, and moves position after each low nibble;
 * reads and writes share position and highNibble.
 */
package com.belvovio.signature.internal.shaded.imaging.core.internal.raster;

public class NibbleStream extends ByteStream
{
    private boolean highNibble;

    public NibbleStream(int width, int rowBytes, byte[] data)
    {
        super(width, rowBytes, data);
        highNibble = true;
    }

    @Override
    public void writeByte(byte value)
    {
        // Writing the high nibble overwrites the whole byte and clears the low half, so the low
        // value must be written after it.
        if (highNibble)
            data[position] = (byte)((value & 0xF) << 4);
        else
        {
            data[position] |= (value & 0xF);
            ++position;
        }

        highNibble = !highNibble;
    }

    @Override
    public byte readByte()
    {
        byte ret;
        byte value = data[position];
        if (highNibble)
            ret = (byte)((value >> 4) & 0xF);
        else
        {
            ret = (byte)(value & 0xF);
            ++position;
        }

        highNibble = !highNibble;
        return ret;
    }

    @Override
    public void skipRow()
    {
        // An odd-width row leaves a byte holding only its high nibble, and the +1 skips it; for
        // example, width 3 ends one byte in with highNibble false.
        if (!highNibble)
            position += rowBytes + 1;
        else
            position += rowBytes;

        highNibble = true;
    }
}
