/*
 * Reads and writes the bitmap info header that follows the file header, and works out how many
 * bytes of colour table come after it. readFrom accepts the 12-byte short form or the 40-byte
 * form, but writeTo always emits the 40-byte form, so a short header is upgraded on the way
 * through. getPaletteSize then works from bitCount, compression and colorsUsed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class BitmapInfoHeader2
{
    /**
     * Forty bytes: nine 4-byte fields, plus planes and bitCount at 2 bytes each.
     */
    public static final int SIZE = 10 * 4;

    public int headerSize = SIZE;
    public int width;
    public int height;
    public int planes;
    public int bitCount;
    public long compression;
    public long imageSize;
    public int xPelsPerMeter;
    public int yPelsPerMeter;
    public long colorsUsed;
    public long colorsImportant;

    public void readFrom(BinaryReader streamReader)
    {
        headerSize = streamReader.readInt32();

        switch (headerSize)
        {
            // The short header stores 16-bit width and height, masked so they read as unsigned.
            // headerSize is reset to the 40-byte layout that writeTo always emits, and the fields
            // this header lacks keep their current values.
            case 12: // OS21XBITMAPHEADER:
                headerSize = SIZE;
                width = streamReader.readInt16() & 0xFFFF;
                height = streamReader.readInt16() & 0xFFFF;
                planes = streamReader.readInt16();
                bitCount = streamReader.readInt16();
                break;

            // Any size other than 12 is read as the 40-byte layout, and headerSize keeps the value
            // read; bytes that a larger header holds past these fields stay unread in the stream.
            default:
                width = streamReader.readInt32();
                height = streamReader.readInt32();
                planes = streamReader.readInt16();
                bitCount = streamReader.readInt16();
                compression = streamReader.readUInt32();
                imageSize = streamReader.readUInt32();
                xPelsPerMeter = streamReader.readInt32();
                yPelsPerMeter = streamReader.readInt32();
                colorsUsed = streamReader.readUInt32();
                colorsImportant = streamReader.readUInt32();
                break;
        }
    }

    public void writeTo(BinaryWriter2 writer)
    {
        // SIZE is written rather than headerSize, so the size field always matches the forty bytes
        // that the following writes produce.
        writer.writeInt32(SIZE);
        writer.writeInt32(width);
        writer.writeInt32(height);
        writer.writeInt16((short)planes);
        writer.writeInt16((short)bitCount);
        writer.writeInt32((int)compression);
        writer.writeInt32((int)imageSize);
        writer.writeInt32(xPelsPerMeter);
        writer.writeInt32(yPelsPerMeter);
        writer.writeInt32((int)colorsUsed);
        writer.writeInt32((int)colorsImportant);
    }

    /**
     * Returns the colour table length in bytes, at 4 bytes an entry. For example, 8 bits with
     * colorsUsed 0 gives 256 entries, or 1024 bytes; 4 bits with colorsUsed 20 is capped at 16
     * entries, or 64 bytes; 16 bits with colorsUsed 0 gives 0.
     */
    public int getPaletteSize()
    {
        if ((bitCount & 0xFFFF) == 32)
        {
            // bit-field compression stores three 4-byte colour masks
            if ((compression & 0xFFFFFFFFL) == 3L)
                return 3 * 4;
            return 0;
        }

        if ((bitCount & 0xFFFF) == 24)
            return 0;

        // a colour table never holds more entries than the pixel depth can address
        long maxColors = 1L << Math.min(bitCount & 0xFFFF, 16);
        long colorCount = colorsUsed & 0xFFFFFFFFL;
        if (colorCount == 0 && (bitCount & 0xFFFF) > 8)
            return 0;
        if (colorCount == 0 || colorCount > maxColors)
            colorCount = maxColors;
        int entrySize = 4;
        return (int)(colorCount * entrySize);
    }
}
