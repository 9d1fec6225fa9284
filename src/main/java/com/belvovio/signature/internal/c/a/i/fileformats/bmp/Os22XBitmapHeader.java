/*
 * Reads the OS/2 2.x extension fields of a bitmap info header from a raw byte array, on top of the
 * base fields that the parent constructor parses from the same array. The eight extra fields are
 * filled only when the array has at least 64 bytes, and the getters return them unchanged.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.bmp;

import com.belvovio.signature.internal.array.BitConverter2;

/**
 * Specifies the dimensions and color format of a device-independent bitmap (DIB) and size of the variable OS/2-version header structures.
 */
public class Os22XBitmapHeader extends BitmapInfoHeader
{
    private int units;

    private int reserved;

    private int recording;

    private int rendering;

    private int size1;

    private int size2;

    private int colorEncoding;

    private int identifier;

    Os22XBitmapHeader(byte[] bytes)
    {
        super(bytes);
        // The extra fields sit at offsets 40 through 63, so a shorter array leaves all eight at
        // zero instead of reading past its end.
        if (bytes.length >= 64)
        {
            // Masking with 0xFFFF maps the signed 16-bit read into 0..65535, so a raw value of -1
            // becomes 65535.
            units = BitConverter2.toInt16(bytes, 40) & 0xFFFF;

            reserved = BitConverter2.toUInt16(bytes, 42);

            recording = BitConverter2.toUInt16(bytes, 44);

            rendering = BitConverter2.toUInt16(bytes, 46);

            // The fields at offsets 48 to 60 are stored as signed 32-bit values without masking.
            size1 = BitConverter2.toInt32(bytes, 48);

            size2 = BitConverter2.toInt32(bytes, 52);

            colorEncoding = BitConverter2.toInt32(bytes, 56);

            identifier = BitConverter2.toInt32(bytes, 60);
        }
    }

    public static Os22XBitmapHeader fromBytes(byte[] bytes)
    {
        return new Os22XBitmapHeader(bytes);
    }

    public int getUnits()
    {
        return units;
    }

    public int getReserved()
    {
        return reserved;
    }

    public int getRecording()
    {
        return recording;
    }

    public int getRendering()
    {
        return rendering;
    }

    public int getSize1()
    {
        return size1;
    }

    public int getSize2()
    {
        return size2;
    }

    public int getColorEncoding()
    {
        return colorEncoding;
    }

    public int getIdentifier()
    {
        return identifier;
    }
}
