/*
 * Builds a 17-byte chunk body from image header values: the 4-byte type, two big-endian 32-bit
 * sizes, then five single bytes. The written length is 13.
 */
package com.belvovio.signature.internal.c.a.s.internal.pngchunks;

import com.belvovio.signature.internal.c.a.s.internal.pngcodec.PngHeader;
import com.belvovio.signature.internal.imaging.BigEndianConverter;

public class HeaderChunk extends ChunkWriter {
    private long height;
    private long width;
    private byte bitDepth;
    private int colorType;
    private byte compression;
    private byte filter;
    private byte interlace;

    public HeaderChunk() {
    }

    /**
     * Takes bit depth, color type, width, height and interlace from the PngHeader getters used
     * below, and always sets compression and filter to 0. The no-argument constructor leaves every
     * field 0.
     */
    public HeaderChunk(PngHeader pngHeader) {
        this.bitDepth = pngHeader.getTransparentValue();
        this.colorType = pngHeader.getColorType();
        this.compression = 0;
        this.filter = 0;
        this.width = pngHeader.getFrameOffset();

        this.height = pngHeader.getOffset();

        interlace = pngHeader.getFlags();
    }

    @Override
    protected byte[] getData() {
        byte[] data = new byte[17];
        BigEndianConverter.writeUInt32(0x49484452, data, 0);
        BigEndianConverter.writeUInt32(height, data, 4);
        BigEndianConverter.writeUInt32(width, data, 8);
        data[12] = bitDepth;
        // The cast keeps only the low 8 bits of colorType.
        data[13] = (byte) colorType;
        data[14] = this.compression;
        data[15] = this.filter;
        data[16] = interlace;
        return data;
    }
}
