/*
 * Reads the fixed WMF header fields in order, leaves the stream just after them, and exposes the
 * object count.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;

/**
 * Reads the standard WMF header.
 */
public class WmfHeader {
    private int fileType;
    private int headerSize;
    private int version;
    private long fileSize;
    private int objectCount;
    private long maxRecordSize;
    private int paramCount;

    WmfHeader() {
    }

    /**
     * The reads total 18 bytes, so the stream ends 18 bytes past where it started, and Metafile
     * takes that position as the start of the records.
     */
    public void read(BinaryReader binaryReader) {
        this.fileType = binaryReader.readUInt16();
        this.headerSize = binaryReader.readUInt16();
        this.version = binaryReader.readUInt16();
        this.fileSize = binaryReader.readUInt32();
        this.objectCount = binaryReader.readUInt16();
        this.maxRecordSize = binaryReader.readUInt32();
        this.paramCount = binaryReader.readUInt16();
    }

    int getObjectCount() {
        // The mask keeps the count between 0 and 65535.
        return 65535 & this.objectCount;
    }
}
