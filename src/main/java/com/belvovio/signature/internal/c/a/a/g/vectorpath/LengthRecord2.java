/*
 * Path record with a compressed or expanded mode plus width, height and flags values. The byte
 * constructor maps marker 0 to compressed and 3 to expanded, rejects anything else, and reads
 * shorts at offsets 2, 4 and 14. getData writes the same offsets back, plus a fixed 1 in byte 7.
 */
package com.belvovio.signature.internal.c.a.a.g.vectorpath;

import com.belvovio.signature.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class LengthRecord2 extends PathEntry {

    private boolean compressed;
    private int width;
    private int height;
    private int flags;

    public LengthRecord2(byte[] data)
    {
        short marker = ByteConverter.readShort(data, 0);
        if (marker == 0)
        {
            setCompressed(true);
        }
        else if (marker == 3)
        {
            setExpanded(true);
        }
        else
        {
            throw new ArgumentException2("Incorrect data for LengthRecord creation");
        }

        setWidth(ByteConverter.readShort(data, 2));
        setHeight(ByteConverter.readShort(data, 4));
        // Masking turns the signed short into 0..65535, so a stored -1 becomes 65535; width and
        // height are not masked and can come out negative.
        setFlags(ByteConverter.readShort(data, 14) & 0xFFFF);
    }

    public LengthRecord2()
    {
        // Defaults: height 1, width and flags 0, and not compressed, so getData emits marker 3.
        setHeight(1);
    }

    public final boolean isCompressed()
    {
        return compressed;
    }

    public final void setCompressed(boolean value)
    {
        this.compressed = value;
    }

    public final void setExpanded(boolean value)
    {
        // Expanded is simply the inverse of compressed, with no field of its own.
        setCompressed(!value);
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int value) {
        this.width = value;
    }

    public final int getHeight()
    {
        return height;
    }

    public final void setHeight(int value)
    {
        this.height = value;
    }

    public final int getFlags()
    {
        return flags;
    }

    public final void setFlags(int value)
    {
        this.flags = value;
    }

    @Override
    public byte[] getData()
    {
        byte[] result = new byte[getSize()];

        result[1] = isCompressed() ? (byte)0 : (byte)3;

        // Width, height and flags are cut to 16 bits; flags 65535 is written as (short)-1 and
        // reads back as 65535 through the mask.
        byte[] temp = ByteConverter.shortToBytes((short)getWidth());
        System.arraycopy(temp, 0, result, 2, temp.length);

        temp = ByteConverter.shortToBytes((short)getHeight());
        System.arraycopy(temp, 0, result, 4, temp.length);

        result[7] = 1;

        temp = ByteConverter.shortToBytes((short)getFlags());
        System.arraycopy(temp, 0, result, 14, temp.length);

        return result;
    }
}
