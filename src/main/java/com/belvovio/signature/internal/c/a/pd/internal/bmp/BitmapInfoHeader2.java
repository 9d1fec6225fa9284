/*
 * Holds the fields of a bitmap info header and writes them back out as a 40-byte header. The
 * fields come either from a raw header buffer, with the layout picked by buffer length, or from
 * defaults. readMasks reads the colour masks that follow the header for bit-field compressions and
 * advances the caller's file position past them. The V4 and V5 subclasses run the buffer
 * constructor first and then read their own fields from the same buffer, so this class reads at
 * most the first 40 bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streams.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bmp.BitmapFileHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;

public class BitmapInfoHeader2 extends BitmapHeaderBase
{
    /**
     * Compared against BmpCompression codes; only BITFIELDS and ALPHA_BITFIELDS make readMasks
     * read anything.
     */
    private long compression;
    private long imageSize;
    private int horizontalResolution;
    private int verticalResolution;
    private long colorsUsed;
    private long colorsImportant;
    /**
     * Stays null after construction and is filled only by readMasks or setMasks; readMasks always
     * stores exactly three entries.
     */
    private int[] masks;

    /**
     * Width, height and the other info fields stay 0 until set, and the header size of 40 matches
     * what writeHeader emits.
     */
    BitmapInfoHeader2()
    {
        setHeaderSize(V3_SIZE);
        setBitsPerPixel(32);
        setPlanes(1);
    }

    BitmapInfoHeader2(byte[] buffer)
    {
        // A 12-byte buffer uses the short layout with 16-bit signed width and height. Buffers
        // shorter than 12 bytes, or of 13 to 15 bytes, match neither branch and leave every field
        // at 0.
        if (buffer.length == 12)
        {
            setHeaderSize(ByteReader.readUInt32(buffer, 0));
            setWidth(ByteReader.readInt16(buffer, 4));
            setHeight(ByteReader.readInt16(buffer, 6));
            setPlanes(ByteReader.readUInt16(buffer, 8));
            setBitsPerPixel(ByteReader.readUInt16(buffer, 10));
        }
        else if (buffer.length >= 16)
        {
            // From 16 bytes on, width and height are 32-bit values, and planes and bit count sit
            // at offsets 12 and 14.
            setHeaderSize(ByteReader.readUInt32(buffer, 0));
            setWidth(ByteReader.readInt32(buffer, 4));
            setHeight(ByteReader.readInt32(buffer, 8));
            setPlanes(ByteReader.readUInt16(buffer, 12));
            setBitsPerPixel(ByteReader.readUInt16(buffer, 14));
            // The six remaining info fields are read only when the buffer holds the full 40 bytes;
            // a buffer of 16 to 39 bytes leaves them at 0.
            if (buffer.length >= 40)
            {
                this.compression = ByteReader.readUInt32(buffer, 16);
                this.imageSize = ByteReader.readUInt32(buffer, 20);
                this.horizontalResolution = ByteReader.readInt32(buffer, 24);
                this.verticalResolution = ByteReader.readInt32(buffer, 28);
                this.colorsUsed = ByteReader.readUInt32(buffer, 32);
                this.colorsImportant = ByteReader.readUInt32(buffer, 36);
            }
        }
    }

    public static BitmapInfoHeader2 createDefault()
    {
        return new BitmapInfoHeader2();
    }

    public static BitmapInfoHeader2 fromBytes(byte[] buffer)
    {
        return new BitmapInfoHeader2(buffer);
    }

    /**
     * Gets bitmap compression mode
     */
    public long getCompression()
    {
        return compression;
    }

    public void setCompression(long value)
    {
        compression = value;
    }

    /**
     * Gets the size of the image in bytes.
     */
    public long getImageSize()
    {
        return imageSize;
    }

    public void setImageSize(long value)
    {
        imageSize = value;
    }

    /**
     * Gets horizontal resolution, in pixels per meter of the target device
     */
    public int getHorizontalResolution()
    {
        return horizontalResolution;
    }

    public void setHorizontalResolution(int value)
    {
        horizontalResolution = value;
    }

    /**
     * Gets vertical resolution, in pixels per meter of the target device
     */
    public int getVerticalResolution()
    {
        return verticalResolution;
    }

    public void setVerticalResolution(int value)
    {
        verticalResolution = value;
    }

    /**
     * Gets number of palette colors in the color table that are actually used by the bitmap
     */
    public long getColorsUsed()
    {
        return colorsUsed;
    }

    public void setColorsUsed(long value)
    {
        colorsUsed = value;
    }

    /**
     * Gets number of important colors in the color table.
     */
    public long getColorsImportant()
    {
        return colorsImportant;
    }

    public void setColorsImportant(long value)
    {
        colorsImportant = value;
    }

    /**
     * Gets additional masks for ALPHABITFIELDS and BITFIELDS compressions
     */
    public int[] getMasks()
    {
        return masks;
    }

    public void setMasks(int[] value)
    {
        masks = value;
    }

    /**
     * Reads the colour masks that follow the info header in the source: 12 bytes for BITFIELDS and
     * 16 for ALPHA_BITFIELDS. It then moves mainHeader[0]'s position forward by the bytes read.
     * Any other compression reads nothing and leaves the position alone. mainHeader is used as a
     * one-element holder, so it must have at least one entry.
     */
    public static void readMasks(BitmapInfoHeader2 header, BitmapFileHeader[] mainHeader, DataWriter sourceData)
    {
        byte[] data;

        if ((header.compression & 0xffffffffL) == BmpCompression.BITFIELDS)
        {
            data = new byte[12];
        }
        else if ((header.compression & 0xffffffffL) == BmpCompression.ALPHA_BITFIELDS)
        {
            data = new byte[16];
        }
        else
        {
            return;
        }

        sourceData.read(data, 0, data.length);
        // Only offsets 0, 4 and 8 are decoded, so with ALPHA_BITFIELDS the last four of the 16
        // bytes are read from the source but not kept in masks.
        header.masks = new int[]
                {
                        ByteReader.readInt32(data, 0),
                        ByteReader.readInt32(data, 4),
                        ByteReader.readInt32(data, 8)
                };

        // The advance equals data.length, for example 12 for BITFIELDS, which keeps the file
        // header's position in step with the bytes just read.
        mainHeader[0].setPosition(mainHeader[0].getPosition() + (data.length & 0xffffffffL));
    }

    /**
     * Writes exactly 40 bytes: nine 4-byte and two 2-byte fields. The size field is always 40,
     * whatever getHeaderSize holds. Width and height are written as 32-bit values even for a
     * header parsed from the 12-byte layout. Masks and any V4 or V5 fields are not written here.
     */
    public static void writeHeader(DataWriter destData, BitmapInfoHeader2 header)
    {
        StreamWriter2 writer = new StreamWriter2(destData);
        writer.writeUInt32(V3_SIZE);
        writer.writeInt32(header.getWidth());
        writer.writeInt32(header.getHeight());
        writer.writeUInt16(header.getPlanes());
        writer.writeUInt16(header.getBitsPerPixel());
        writer.writeUInt32(header.compression);
        writer.writeUInt32(header.imageSize);
        writer.writeInt32(header.horizontalResolution);
        writer.writeInt32(header.verticalResolution);
        writer.writeUInt32(header.colorsUsed);
        writer.writeUInt32(header.colorsImportant);
    }
}
