/*
 * Holds the image header fields and writes them after the chunk type in the order width, height,
 * bit depth, color type, compression method, filter method and interlace method. The settings
 * constructor copies size, depth, color type and the progressive byte from PngSettings. It sets
 * compression and filter method to 0, the only methods PNG defines.
 */
package com.belvovio.signature.internal.pngchunks;

import com.belvovio.signature.internal.c.a.i.internal.pixels.y;
import com.belvovio.signature.internal.png2.PngSettings;

public class IhdrChunk extends PngChunk
{
    private byte bitDepth;
    private int colorType;
    private byte compressionMethod;
    private byte filterMethod;
    private long height;
    private byte interlaceMethod;
    private long width;

    public IhdrChunk(PngSettings set)
    {
        bitDepth = set.getBitDepth();
        colorType = set.getColorType();
        compressionMethod = 0;
        filterMethod = 0;
        height = set.getHeight();
        width = set.getWidth();
        // PngSettings built from options stores 1 or 0 here, which toBytes writes as the interlace
        // byte.
        interlaceMethod = set.getProgressive();
    }

    public IhdrChunk()
    {
    }

    public byte getBitDepth()
    {
        return bitDepth;
    }

    public void setBitDepth(byte value)
    {
        this.bitDepth = value;
    }

    public int getColorType()
    {
        return colorType;
    }

    public void setColorType(int value)
    {
        this.colorType = value;
    }

    public byte getCompressionMethod()
    {
        return compressionMethod;
    }

    public void setCompressionMethod(byte value)
    {
        this.compressionMethod = value;
    }

    public byte getFilterMethod()
    {
        return filterMethod;
    }

    public void setFilterMethod(byte value)
    {
        this.filterMethod = value;
    }

    public long getHeight()
    {
        return height;
    }

    public void setHeight(long value)
    {
        this.height = value;
    }

    public byte getInterlaceMethod()
    {
        return interlaceMethod;
    }

    public void setInterlaceMethod(byte value)
    {
        this.interlaceMethod = value;
    }

    public long getWidth()
    {
        return width;
    }

    public void setWidth(long value)
    {
        this.width = value;
    }

    @Override
    protected byte[] toBytes()
    {
        // 17 bytes: 4 for the chunk type, 4 each for width and height, and five one-byte fields. A
        // 100 x 50 8-bit RGBA image writes 8, 6, 0, 0 and the interlace byte at offsets 12 to 16.
        byte[] result = new byte[17];
        y.d(ChunkType.IHDR, result, 0);
        y.d(width, result, 4);
        y.d(height, result, 8);
        result[12] = bitDepth;
        // Only the low 8 bits of colorType are kept.
        result[13] = (byte)colorType;
        result[14] = compressionMethod;
        result[15] = filterMethod;
        result[16] = interlaceMethod;
        return result;
    }
}
