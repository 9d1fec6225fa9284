/*
 * Collects the image header fields, either copied from a PngImageInfo or set one by one, and packs
 * them into a 17-byte payload that starts with the type code equal to PngChunkType.HEADER. Width
 * and height are held as long so that values across the unsigned 32-bit range fit before
 * writeUInt32 stores them.
 */
package com.belvovio.signature.internal.c.a.i.internal.png;

import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;
import com.belvovio.signature.internal.c.a.i.internal.pngformat.PngImageInfo;

public class ImageHeaderChunk extends PngChunk {
    private byte bitDepth;
    private int colorType;
    private byte compression;
    private byte filter;
    private long height;
    private byte interlace;
    private long width;

    public ImageHeaderChunk(PngImageInfo imageInfo) {
        this.bitDepth = imageInfo.getBitDepth();
        this.colorType = imageInfo.getColorType();
        // Compression and filter are set to 0 here rather than read from imageInfo, so any other
        // value has to be applied later through the setters.
        this.compression = 0;
        this.filter = 0;
        this.height = imageInfo.getHeight();
        this.width = imageInfo.getWidth();
        this.interlace = imageInfo.getInterlace();
    }

    /**
     * Leaves every field at Java's default of zero until the setters fill it.
     */
    public ImageHeaderChunk() {
    }

    public byte getBitDepth() {
        return this.bitDepth;
    }

    public void setBitDepth(byte bitDepth) {
        this.bitDepth = bitDepth;
    }

    public int getColorType() {
        return this.colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public byte getCompression() {
        return this.compression;
    }

    public void setCompression(byte compression) {
        this.compression = compression;
    }

    public byte getFilter() {
        return this.filter;
    }

    public void setFilter(byte filter) {
        this.filter = filter;
    }

    public long getHeight() {
        return this.height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public byte getInterlace() {
        return this.interlace;
    }

    public void setInterlace(byte interlace) {
        this.interlace = interlace;
    }

    public long getWidth() {
        return this.width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    @Override
    protected byte[] buildPayload() {
        // Layout: type code at 0, width at 4, height at 8, then one byte each for bit depth, color
        // type, compression, filter and interlace at offsets 12 to 16.
        byte[] data = new byte[17];
        ByteOrderUtils.writeUInt32(1229472850L, data, 0);
        ByteOrderUtils.writeUInt32(this.width, data, 4);
        ByteOrderUtils.writeUInt32(this.height, data, 8);
        data[12] = this.bitDepth;
        // The cast keeps only the low 8 bits of colorType, so 258 would be written as 2.
        data[13] = (byte) this.colorType;
        data[14] = this.compression;
        data[15] = this.filter;
        data[16] = this.interlace;
        return data;
    }
}
