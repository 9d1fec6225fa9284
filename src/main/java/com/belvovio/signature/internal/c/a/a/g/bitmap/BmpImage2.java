/*
 * Writes the 14-byte BMP file header, the 40-byte info header and a colour table for a bitmap that
 * defaults to 1 bit per pixel and a two-colour MonochromePalette. Callers set the width, height
 * and bit count, then call computeLayout to derive imageSize and fileSize, and then call write.
 * write recomputes dataOffset itself, so getDataOffset reflects the layout only after write has
 * run. Unsigned fields are written from int values masked to their width.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.DefaultBinaryWriter;

/// Bitmap file header writer.
public class BmpImage2
{
    // BMP Header structure
    private int fileSize;
    private int width; // in pixels
    private int height; // in pixels
    private int planes = 1;
    private int bitCount = 1;
    /**
     * 000 and 0000 are octal literals and both equal zero.
     */
    private int compression = 000;
    private int imageSize;
    private int xPelsPerMeter = 0x0; // not defined
    private int yPelsPerMeter = 0x0; // not defined
    private int colorsUsed = 2;
    private int colorsImportant = 0000; //all
    private int dataOffset;
    public int getFileSize()
    {
        return fileSize;
    }

    public void setWidth(int value)
    {
        this.width = value;
    }

    public void setHeight(int value)
    {
        this.height = value;
    }

    public int getBitCount()
    {
        return bitCount;
    }

    public void setBitCount(int value)
    {
        this.bitCount = value;
    }

    public void setColorsUsed(int value)
    {
        this.colorsUsed = value;
    }

    public void setColorsImportant(int value)
    {
        this.colorsImportant = value;
    }

    public int getDataOffset()
    {
        return dataOffset;
    }

    private PointPath palette;

    private void initPalette()
    {
        palette = new MonochromePalette();
    }

    public PointPath getPalette()
    {
        return palette;
    }

    public void setPalette(PointPath value)
    {
        palette = value;
    }

    public int getPlanes()
    {
        return planes;
    }

    public void setPlanes(int value)
    {
        planes = value;
    }

    public BmpImage2()
    {
        initPalette();
    }

    public int write(DefaultBinaryWriter writer)
    {
        // Pixel data begins after the 14-byte file header, the 40-byte info header and four bytes
        // per palette entry; with the default colorsUsed of 2 this gives 62.
        dataOffset = 14 + 40 + colorsUsed*4;
        writer.writeByte((byte)'B');
        writer.writeByte((byte)'M');
        // fileSize is whatever the last computeLayout stored, and it is 0 if computeLayout was
        // never called.
        writer.writeUInt(fileSize&0xFFFFFFFFL);
        writer.writeUShort(0); //reserved
        writer.writeUShort(0); //reserved
        writer.writeUInt(dataOffset&0xFFFFFFFFL);
        writer.writeUInt(40&0xFFFFFFFFL); //header size
        writer.writeInt(width);
        writer.writeInt(height);
        writer.writeUShort(planes&0xFFFF);
        writer.writeUShort(bitCount&0xFFFF);
        writer.writeUInt(compression&0xFFFFFFFFL);
        writer.writeUInt(imageSize&0xFFFFFFFFL);
        writer.writeInt(xPelsPerMeter);
        writer.writeInt(yPelsPerMeter);
        writer.writeUInt(colorsUsed&0xFFFFFFFFL);
        writer.writeUInt(colorsImportant&0xFFFFFFFFL);
        // The palette writes its own entries, and their count is not compared with colorsUsed
        // here.
        if (palette != null)
            palette.writePoints(writer);
        return dataOffset;
    }

    public void computeLayout()
    {
        // Each row is rounded up to whole bytes and then padded to a multiple of four. For
        // example, width 100 at 1 bit gives (100+7)/8 = 13 bytes, padded to 16; with height 50
        // that is imageSize 800 and fileSize 14+40+8+800 = 862.
        int rowWidth = (bitCount*width + 7)/8; //row width of image data
        if (rowWidth%4 > 0)
            rowWidth += 4-rowWidth%4;
        imageSize = rowWidth*height;
        fileSize = 14 + 40 + colorsUsed*4 + imageSize;
    }

    public void setXPelsPerMeter(int value)
    {
        this.xPelsPerMeter = value;
    }

    public void setYPelsPerMeter(int value)
    {
        this.yPelsPerMeter = value;
    }
}
