/*
 * Holds the image header fields and encodes them as the IHDR type code followed by 13 data bytes.
 * Fields come either from a PngImageInfo through the first constructor or from the setters after
 * the no-argument one. encode reads whatever the fields hold at the moment writeTo is called.
 */
package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.c.a.b.internal.png3.PngImageInfo;
import com.belvovio.signature.internal.shared.lib.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.BigEndianBytes;

/**
 * Defines the image header chunk.
 */
public class HeaderChunk extends Chunk {
    private byte bitDepth;
    private int colorType;
    private byte compressionMethod;
    private byte filterMethod;
    private long height;
    private byte interlaceMethod;
    private long width;

    /**
     * Compression and filter method are fixed at 0 here; the other five fields are taken from
     * pngInfo getters.
     */
    public HeaderChunk(PngImageInfo pngInfo) {

        this.bitDepth = pngInfo.getBitDepth();
        this.colorType = pngInfo.getColorType();
        this.compressionMethod = 0x00;
        this.filterMethod = 0x00;
        this.height = pngInfo.getStreamLength();
        this.width = pngInfo.getTimestamp();
        this.interlaceMethod = pngInfo.getFlags();
    }

    /**
     * Leaves every field at zero until the setters are used.
     */
    public HeaderChunk() {
    }

    public byte getBitDepth() {
        return bitDepth;
    }

    public void setBitDepth(byte bitDepth) {
        this.bitDepth = bitDepth;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public byte getCompressionMethod() {
        return this.compressionMethod;
    }

    public void setCompressionMethod(byte compressionMethod) {
        this.compressionMethod = compressionMethod;
    }

    public byte getFilterMethod() {
        return this.filterMethod;
    }

    public void setFilterMethod(byte value) {
        filterMethod = value;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public byte getInterlaceMethod() {
        return interlaceMethod;
    }

    public void setInterlaceMethod(byte interlaceMethod) {
        this.interlaceMethod = interlaceMethod;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }


    @Override
    protected byte[] encode() {
        // 17 bytes: 4 for the type code, 4 each for width and height, then one byte each for bit
        // depth, colour type, compression, filter and interlace method, giving a length of 13 in
        // writeTo.
        final byte[] data = new byte[17];

        BigEndianBytes.writeUInt32(ChunkType.HEADER, data, 0);
        BigEndianBytes.writeUInt32(width, data, 4);
        BigEndianBytes.writeUInt32(height, data, 8);

        data[12] = bitDepth;
        // colorType is an int, so the cast keeps only its low 8 bits; 6 stays 6, while 0x106 would
        // also be written as 6.
        data[13] = (byte) colorType;
        data[14] = compressionMethod;
        data[15] = filterMethod;
        data[16] = interlaceMethod;

        return data;
    }
}
