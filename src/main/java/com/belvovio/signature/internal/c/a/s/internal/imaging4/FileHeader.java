/*
 * Takes seven values from a WmfHeader once, in the constructor, into private fields that have no
 * getters or setters, so they never change after construction. A null header throws
 * NullPointerException.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.c.a.s.internal.wmf.WmfHeader;

public final class FileHeader {
    private short version;
    private short type;
    private short channels;
    private int offset;
    private short flags;
    private int length;
    private short reserved;

    public FileHeader(WmfHeader header) {
        this.version = header.getType();
        this.channels = header.getVersion();
        this.offset = header.getFileSize();
        this.type = header.getRecordSize();
        this.length = header.getMaxRecordSize();
        this.flags = header.getNumberOfObjects();
        this.reserved = header.getNumberOfParameters();
    }
}
