package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class WoffHeader {

    /**
     * File signature, such as 'wOFF' or 'wOF2'.
     */
    protected long signature;

    /**
     * The "flavor" or decoding requirements for this font.
     */
    protected long flavor;

    /**
     * Total size of WOFF file.
     */
    protected long length;

    /**
     * Number of entries in directory of font tables.
     */
    protected long numTables;

    /**
     * This field is reserved and must be set to zero.
     */
    protected int reserved;

    /**
     * Total size needed for the uncompressed font, including sfnt header, directory, and tables.
     */
    protected long totalSfntSize;

    /**
     * Major version of the WOFF file.
     */
    protected long majorVersion;

    /**
     * Minor version of the WOFF file.
     */
    protected long minorVersion;

    /**
     * Offset to metadata block, from beginning of WOFF file.
     */
    protected long metaOffset;

    /**
     * Length of compressed metadata block.
     */
    protected long metaLength;

    /**
     * Uncompressed size of metadata block.
     */
    protected long metaOrigLength;

    /**
     * Offset to private data block, from beginning of WOFF file.
     */
    protected long privOffset;

    /**
     * Length of private data block.
     */
    protected long privLength;

    /**
     * File signature, such as 'wOFF' or 'wOF2'.
     */
    public long getSignature() {
        return signature;
    }

    public void setSignature(long signature) {
        this.signature = signature;
    }

    /**
     * The "flavor" or decoding requirements for this font.
     */
    public long getFlavor() {
        return flavor;
    }

    public void setFlavor(long flavor) {
        this.flavor = flavor;
    }

    /**
     * Total size of WOFF file.
     */
    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    /**
     * Number of entries in directory of font tables.
     */
    public long getNumTables() {
        return numTables;
    }

    public void setNumTables(long numTables) {
        this.numTables = numTables;
    }

    /**
     * This field is reserved and must be set to zero.
     */
    public int getReserved() {
        return reserved;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }

    /**
     * Total size needed for the uncompressed font, including sfnt header, directory, and tables.
     */
    public long getTotalSfntSize() {
        return totalSfntSize;
    }

    public void setTotalSfntSize(long totalSfntSize) {
        this.totalSfntSize = totalSfntSize;
    }

    /**
     * Major version of the WOFF file.
     */
    public long getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(long majorVersion) {
        this.majorVersion = majorVersion;
    }

    /**
     * Minor version of the WOFF file.
     */
    public long getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(long minorVersion) {
        this.minorVersion = minorVersion;
    }

    /**
     * Offset to metadata block, from beginning of WOFF file.
     */
    public long getMetaOffset() {
        return metaOffset;
    }

    public void setMetaOffset(long metaOffset) {
        this.metaOffset = metaOffset;
    }

    /**
     * Length of compressed metadata block.
     */
    public long getMetaLength() {
        return metaLength;
    }

    public void setMetaLength(long metaLength) {
        this.metaLength = metaLength;
    }

    /**
     * Uncompressed size of metadata block.
     */
    public long getMetaOrigLength() {
        return metaOrigLength;
    }

    public void setMetaOrigLength(long metaOrigLength) {
        this.metaOrigLength = metaOrigLength;
    }

    /**
     * Offset to private data block, from beginning of WOFF file.
     */
    public long getPrivOffset() {
        return privOffset;
    }

    public void setPrivOffset(long privOffset) {
        this.privOffset = privOffset;
    }

    /**
     * Length of private data block.
     */
    public long getPrivLength() {
        return privLength;
    }

    public void setPrivLength(long privLength) {
        this.privLength = privLength;
    }

}
