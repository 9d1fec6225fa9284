/*
 * Models the standard metafile header: read parses the fixed 18-byte part and keeps any further
 * header bytes in extraData, and write emits them back. The size field is never stored; write
 * recomputes it from extraData through getSizeInWords. read checks only the type (1 or 2) and a
 * size of at least 9 words, and the other fields are taken as found and exposed through getters
 * and setters.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfheader;

import com.belvovio.signature.internal.graphics.vector.metafiles.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.graphics.vector.metafiles.internal.binary.BinaryAccessor;

/**
 * Windows Metafile header.
 */
public final class WmfHeader {
    short type;
    short version;
    int fileSize;
    short objectCount;
    int maxRecordSize;
    /**
     * read skips this field, so it is filled only if set elsewhere in the package, and write
     * always emits zero in its place.
     */
    short memberCount;
    /**
     * Header bytes after the fixed 18; null when the declared size is exactly 9 words, which
     * getByteSize and getSizeInWords count as zero length.
     */
    byte[] extraData;

    public WmfHeader() {
        type = 1;
        version = 0x0300;
    }

    /**
     * Reads header data from byte array.
     *
     * @param data Byte array with header data.
     * @return The number of bytes read.
     */
    public int read(byte[] data, int startOffset) throws EmfException2 {
        int offset = startOffset;
        type = BinaryAccessor.readShort(data, offset);
        offset += 2;
        if (type < 1 || type > 2) {
            throw new EmfException2("Error reading WMFHeader.");
        }
        // The size is counted in 16-bit words, so the minimum of 9 covers the 18 fixed bytes read
        // below.
        short size = BinaryAccessor.readShort(data, offset);
        offset += 2;
        if (size < 9) {
            throw new EmfException2("Error reading WMFHeader.");
        }
        version = BinaryAccessor.readShort(data, offset);
        offset += 2;
        fileSize = BinaryAccessor.readInt(data, offset);
        offset += 4;
        objectCount = BinaryAccessor.readShort(data, offset);
        offset += 2;
        maxRecordSize = BinaryAccessor.readInt(data, offset);
        offset += 4;
        // the member count field is skipped
        offset += 2;
        // Example: a size of 11 gives headerSize 22, and after the fixed fields 18 bytes are
        // consumed, so extraData gets the next 4 bytes. Because headerSize and 18 are both even,
        // extraData always has an even length.
        final int headerSize = size * 2;
        if (offset - startOffset < headerSize) {
            extraData = new byte[headerSize - offset + startOffset];
            System.arraycopy(data, offset, extraData, 0, extraData.length);
        }
        // Returns the declared header size, not the bytes parsed so far, so the caller's next
        // offset lands past extraData.
        return headerSize;
    }

    public int getByteSize() {
        return 18 + (extraData == null ? 0 : extraData.length);
    }

    /**
     * Writes header data to byte array.
     *
     * @param buffer Byte buffer.
     * @param offset The start offset to write the data to.
     * @return Offset to which properties have been written
     */
    public int write(byte[] buffer, int offset) {
        BinaryAccessor.writeShort(buffer, offset, type);
        offset += 2;
        // Taken from extraData rather than from the size read in, which keeps write and
        // getByteSize consistent.
        BinaryAccessor.writeShort(buffer, offset, getSizeInWords());
        offset += 2;
        BinaryAccessor.writeShort(buffer, offset, version);
        offset += 2;
        BinaryAccessor.writeInt(buffer, offset, fileSize);
        offset += 4;
        BinaryAccessor.writeShort(buffer, offset, objectCount);
        offset += 2;
        BinaryAccessor.writeInt(buffer, offset, maxRecordSize);
        offset += 4;
        BinaryAccessor.writeShort(buffer, offset, (short) 0);
        offset += 2;
        if (extraData != null) {
            System.arraycopy(extraData, 0, buffer, offset, extraData.length);
            offset += extraData.length;
        }
        // Unlike read, which returns a byte count, this returns the end offset.
        return offset;
    }

    public short getSizeInWords() {
        return (short) (9 + (extraData == null ? 0 : extraData.length / 2));
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getTotalSize() {
        return getFileSize() + getSizeInWords();
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public short getObjectCount() {
        return objectCount;
    }

    public void setObjectCount(short value) {
        objectCount = value;
    }

    public int getMaxRecordSize() {
        return maxRecordSize;
    }

    public void setMaxRecordSize(int value) {
        maxRecordSize = value;
    }

    public short getMemberCount() {
        return memberCount;
    }
}
