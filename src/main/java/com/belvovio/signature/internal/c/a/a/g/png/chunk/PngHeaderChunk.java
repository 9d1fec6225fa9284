/*
 * Serializes the IHDR chunk: width and height as 32-bit values, then one byte each for bit depth,
 * color type, compression, filter and interlace method. It can be filled through setters or copied
 * from a PngImageInfo. In the copy, the height comes from the info's data offset and the width
 * from its data length, which matches how PngImage2 stores its dimensions.
 */
package com.belvovio.signature.internal.c.a.a.g.png.chunk;

import com.belvovio.signature.internal.c.a.a.g.png.image.PngImageInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class PngHeaderChunk extends PngChunk {
    private byte bitDepth;
    private int colorType;
    private byte compressionMethod;
    private byte filterMethod;

    public long getHeight() {
        return this.height;
    }

    public void setHeight(long value) {
        this.height = value;
    }

    private long height;
    private byte interlaceMethod;

    public long getWidth() {
        return this.width;
    }

    public void setWidth(long value) {
        this.width = value;
    }

    private long width;

    /**
     * Compression and filter method are always set to 0 here; the info's own filter method is not
     * carried over.
     */
    public PngHeaderChunk(PngImageInfo info) {
        this.bitDepth = info.getBitDepth();
        this.colorType = info.getColorType();
        this.compressionMethod = 0;
        this.filterMethod = 0;
        this.height = info.getDataOffset();
        this.width = info.getDataLength();
        this.interlaceMethod = info.getInterlaceMethod();
    }

    /**
     * Every field stays 0 until its setter is called.
     */
    public PngHeaderChunk() {
    }

    public byte getBitDepth() {
        return this.bitDepth;
    }

    public void setBitDepth(byte value) {
        this.bitDepth = value;
    }

    public int getColorType() {
        return this.colorType;
    }

    public void setColorType(int value) {
        this.colorType = value;
    }

    public void setCompressionMethod(byte value) {
        this.compressionMethod = value;
    }

    public void setFilterMethod(byte value) {
        this.filterMethod = value;
    }

    public byte getInterlaceMethod() {
        return this.interlaceMethod;
    }

    public void setInterlaceMethod(byte value) {
        this.interlaceMethod = value;
    }

    @Override
    protected byte[] getChunkData() {
        // 17 bytes: type code at 0, width at 4, height at 8, then the five one-byte fields at
        // offsets 12 to 16.
        byte[] numArray = new byte[17];
        ByteConverter.writeUint32(1229472850L, numArray, 0);
        ByteConverter.writeUint32(this.width, numArray, 4);
        ByteConverter.writeUint32(this.height, numArray, 8);
        numArray[12] = this.bitDepth;
        // Only the low 8 bits of colorType are kept.
        numArray[13] = (byte) this.colorType;
        numArray[14] = this.compressionMethod;
        numArray[15] = this.filterMethod;
        numArray[16] = this.interlaceMethod;
        return numArray;
    }
}
