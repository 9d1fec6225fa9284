/*
 * Stores raster rows as a deflate-compressed byte stream held in memory, behind the RasterBase
 * byte interface. Null bytes start an empty stream for writing after two header bytes. Given bytes
 * are read back after skipping those same two bytes. Writes go through the compressor into buffer,
 * and getBytes closes the compressor before copying the buffer.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.vendor.lib.core.common.zip.DeflaterStream;
import com.belvovio.signature.internal.vendor.imaging.drawing.graphics.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class CompressedRaster extends RasterBase {
    private MemoryStream2 buffer;
    private DeflaterStream compressor;

    public CompressedRaster(byte[] bytes, Size2 size, int bitDepth) {
        super(size.copy(), bitDepth);
        if (bytes == null) {
            initNew();
        } else {
            initFromBytes(bytes);
        }
    }

    @Override
	protected boolean needsCopy() {
        // setData passes the caller's array straight to writeBytes without cloning it.
        return false;
    }

    @Override
	public byte[] getBytes() {
        compressor.close();
        // A length of 2 means only the header bytes are present, so an empty array is returned
        // instead.
        return buffer.getLength() == 2L ? new byte[0] : buffer.toArray();
    }

    @Override
	public void readBytes(byte[] bytes) {
        // Computed as a long so that height times stride is checked by checkByteArrayLength before
        // the int cast; a short read then throws rather than leaving part of the array unfilled.
        long expectedLength = (long) getImage().getHeight() * getStride();
        TiffStrings.checkByteArrayLength(expectedLength);
        if (compressor.read(bytes, 0, (int) expectedLength) != expectedLength)
            throw new PclInvalidCharException("ZIP stream was not fully decompressed.");
    }

    @Override
	public void writeBytes(byte[] bytes) {
        compressor.write(bytes, 0, bytes.length);
    }

    // writes the two header bytes that initFromBytes skips
    private void initNew() {
        buffer = new MemoryStream2();
        buffer.writeByte((byte) 0x48);
        buffer.writeByte((byte) 0x89);
        compressor = new DeflaterStream(buffer, 0, true);
    }

    private void initFromBytes(byte[] bytes) {
        buffer = new MemoryStream2(bytes);
        buffer.readByte();
        buffer.readByte();
        compressor = new DeflaterStream(buffer, 1, true);
    }
}
