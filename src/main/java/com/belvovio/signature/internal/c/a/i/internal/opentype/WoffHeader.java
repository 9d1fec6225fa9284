/*
 * Plain holder for WOFF header fields, filled through readHeader and checked by
 * WoffDirectoryReader. Most fields are long, so 32-bit unsigned values keep their full range
 * without turning negative. The fields are protected, so subclasses and code in the same package
 * can set them without the setters.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class WoffHeader {
    /**
     * WoffDirectoryReader sets this from its construction offset before the header is read.
     */
    protected long flavor;
    protected long length;
    protected long signature;
    /**
     * WoffDirectoryReader rejects values outside 0 to 65535 and sizes its entry array from this
     * count.
     */
    protected long numTables;
    /**
     * Must be zero, or WoffDirectoryReader throws WoffFormatException.
     */
    protected int reserved;
    protected long totalSfntSize;
    protected long majorVersion;
    protected long minorVersion;
    protected long metaOffset;
    protected long metaLength;
    protected long metaOrigLength;
    protected long privOffset;
    protected long privLength;

    public long getFlavor() {
        return flavor;
    }

    public void setFlavor(long value) {
        flavor = value;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        length = value;
    }

    public long getSignature() {
        return signature;
    }

    public void setSignature(long value) {
        signature = value;
    }

    public long getNumTables() {
        return numTables;
    }

    public void setNumTables(long value) {
        numTables = value;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int value) {
        reserved = value;
    }

    public long getTotalSfntSize() {
        return totalSfntSize;
    }

    public void setTotalSfntSize(long value) {
        totalSfntSize = value;
    }

    public long getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(long value) {
        majorVersion = value;
    }

    public long getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(long value) {
        minorVersion = value;
    }

    public long getMetaOffset() {
        return metaOffset;
    }

    public void setMetaOffset(long value) {
        metaOffset = value;
    }

    public long getMetaLength() {
        return metaLength;
    }

    public void setMetaLength(long value) {
        metaLength = value;
    }

    public long getMetaOrigLength() {
        return metaOrigLength;
    }

    public void setMetaOrigLength(long value) {
        metaOrigLength = value;
    }

    public long getPrivOffset() {
        return privOffset;
    }

    public void setPrivOffset(long value) {
        privOffset = value;
    }

    public long getPrivLength() {
        return privLength;
    }

    public void setPrivLength(long value) {
        privLength = value;
    }
}
