/*
 * Holds the 14-byte bitmap file header fields and writes them either to a BinaryWriter or
 * little-endian into a byte array at a shared cursor.
 */
package com.belvovio.signature.internal.imaging.bitmap;

import com.belvovio.signature.internal.core.lib.imaging.internal.binary.BinaryWriter;

public class BitmapFileHeader {
    /**
     * Defaults to 0x4D42, which writeInto stores little-endian as the bytes "BM".
     */
    private short fileType = 0x4D42;
    private int fileSize;
    private short reserved1;
    private short reserved2;
    private int dataOffset;

    /**
     * Matches the 2 + 4 + 2 + 2 + 4 bytes that both write methods emit.
     */
    public static final int HEADER_SIZE = 14;

    public final short getFileType() {
        return fileType;
    }

    public final void setFileType(short value) {
        fileType = value;
    }

    public final int getFileSize() {
        return fileSize;
    }

    public final void setFileSize(int value) {
        fileSize = value;
    }

    public final short getReserved1() {
        return reserved1;
    }

    public final void setReserved1(short value) {
        reserved1 = value;
    }

    public final short getReserved2() {
        return reserved2;
    }

    public final void setReserved2(short value) {
        reserved2 = value;
    }

    public final int getDataOffset() {
        return dataOffset;
    }

    public final void setDataOffset(int value) {
        dataOffset = value;
    }

    /**
     * Writes fields in the same order as writeInto, with byte order left to the BinaryWriter.
     */
    public final void writeTo(BinaryWriter writer) {
        writer.writeInt16(fileType);
        writer.writeInt32(fileSize);
        writer.writeInt16(reserved1);
        writer.writeInt16(reserved2);
        writer.writeInt32(dataOffset);
    }

    /**
     * Advances offset[0] by 14 so the caller can keep writing the next header at the cursor.
     */
    public final void writeInto(byte[] buf, int[] offset) {
        BitmapCodec.writeShort(buf, offset, fileType);
        BitmapCodec.writeInt(buf, offset, fileSize);
        BitmapCodec.writeShort(buf, offset, reserved1);
        BitmapCodec.writeShort(buf, offset, reserved2);
        BitmapCodec.writeInt(buf, offset, dataOffset);
    }
}
