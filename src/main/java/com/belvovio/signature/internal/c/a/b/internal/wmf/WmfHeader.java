/*
 * Holds the standard metafile header: read parses it from a byte array, the accessors let callers
 * adjust counts, size and version, and write serializes it back. The header length is kept
 * implicitly as an 18-byte fixed part plus any further bytes. read keeps those further bytes in
 * extraData and write copies them out unchanged, so getSize, getHeaderSize and write all derive
 * their lengths from extraData. A header built without read starts as type 1, version 0x300, with
 * no extra data.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf;

import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.vendor.imaging.core.internal.errors.FormatException2;

public final class WmfHeader {
    public WmfHeader() {
    }

    short type = 1;
    short version = (short) 0x300;
    int fileSize;
    public short getNumObjects() {
        return numObjects;
    }

    public void setNumObjects(short value) {
        numObjects = value;
    }

    short numObjects;
    public int getMaxRecord() {
        return maxRecord;
    }

    public void setMaxRecord(int value) {
        maxRecord = value;
    }

    int maxRecord;
    public short getNumMembers() {
        return numMembers;
    }

    short numMembers;
    /**
     * Bytes past the 18-byte fixed part, or null when none have been read; read always fills it
     * with an even number of bytes.
     */
    byte[] extraData;

    public final int read(byte[] data, int offset) throws FormatException2 {
        int startOffset = offset;
        this.type = ByteCodec.readShort(data, offset);
        offset += 2;
        if (this.type < 1 || this.type > 2) {
            throw new FormatException2("Error reading WMFHeader.");
        }

        final short headerSize = ByteCodec.readShort(data, offset);
        offset += 2;
        // The size field counts 16-bit words and the fixed part is 9 words, so a smaller value
        // cannot hold the fields read below.
        if (headerSize < 9) {
            throw new FormatException2("Error reading WMFHeader.");
        }

        this.version = ByteCodec.readShort(data, offset);
        offset += 2;
        this.fileSize = ByteCodec.readInt(data, offset);
        offset += 4;
        this.numObjects = ByteCodec.readShort(data, offset);
        offset += 2;
        this.maxRecord = ByteCodec.readInt(data, offset);
        offset += 4;
        // the members count is skipped
        offset += 2;
        int headerSizeInBytes = headerSize * 2;
        // With headerSize 11 the header is 22 bytes, 18 are fixed and extraData takes the
        // remaining 4; when the declared size is exactly 9, extraData keeps whatever value it had.
        if (offset - startOffset < headerSizeInBytes) {
            this.extraData = new byte[headerSizeInBytes - (offset) + (startOffset)];
            System.arraycopy(data, offset, this.extraData, 0, this.extraData.length);
        }

        // Returns the declared length in bytes, not the new offset, so callers also skip any extra
        // data.
        return headerSizeInBytes;
    }

    public int getSize() {
        return 9 * 2 + (this.extraData != null ? this.extraData.length : 0);
    }

    public int write(byte[] data, int offset) {
        ByteCodec.writeShort(data, offset, this.type);
        offset += 2;
        // The size is recomputed from extraData at half its length, so a header read with
        // headerSize 11 writes 11 again.
        ByteCodec.writeShort(data, offset, this.getHeaderSize());
        offset += 2;

        ByteCodec.writeShort(data, offset, this.version);
        offset += 2;
        ByteCodec.writeInt(data, offset, this.fileSize);
        offset += 4;
        ByteCodec.writeShort(data, offset, this.numObjects);
        offset += 2;
        ByteCodec.writeInt(data, offset, this.maxRecord);
        offset += 4;
        // the members count is always written as zero
        ByteCodec.writeShort(data, offset, (short) 0);
        offset += 2;

        if (this.extraData != null) {
            System.arraycopy(this.extraData, 0, data, offset, this.extraData.length);
            offset += this.extraData.length;
        }

        // Unlike read, returns the absolute offset just past the written bytes.
        return offset;

    }

    public short getHeaderSize() {
        return (short) (9 + (this.extraData != null ? this.extraData.length / 2 : 0));
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short value) {
        version = value;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int value) {
        fileSize = value;
    }

    public int getEndOffset() {
        // Adds the two values as stored, without any unit conversion.
        return getFileSize() + getHeaderSize();
    }

    public short getType() {
        return type;
    }

    public void setType(short value) {
        type = value;
    }

}
