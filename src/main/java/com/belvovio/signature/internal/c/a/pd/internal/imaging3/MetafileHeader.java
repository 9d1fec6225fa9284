/*
 * Holds the header fields of a RawMetafileHeader in a mutable object. The constructor copies each
 * field once from the raw header, and the setters afterwards change only this object's fields.
 * type, headerSize, version, flags and reserved are shorts, while size and offset are ints,
 * matching the raw header getters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging3;

import com.belvovio.signature.internal.c.a.pd.internal.wmf2.RawMetafileHeader;

public final class MetafileHeader {

    private short type;
    private short headerSize;
    private short version;
    private int size;
    private short flags;
    private int offset;
    private short reserved;

    /**
     * The fields are read from hdr once; a null hdr fails on the first getter call, and later
     * changes to hdr are not reflected here.
     */
    public MetafileHeader(RawMetafileHeader hdr){

        type = hdr.getType();
        version = hdr.getVersion();
        size = hdr.getSize();
        headerSize = hdr.getHeaderSize();
        offset = hdr.getOffset();
        flags = hdr.getFlags();
        reserved = hdr.getReserved();

    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public short getHeaderSize() {
        return headerSize;
    }

    public void setHeaderSize(short headerSize) {
        this.headerSize = headerSize;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public short getFlags() {
        return flags;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public short getReserved() {
        return reserved;
    }

    public void setReserved(short reserved) {
        this.reserved = reserved;
    }
}
