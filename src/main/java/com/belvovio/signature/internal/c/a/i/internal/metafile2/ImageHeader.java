package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.c.a.i.internal.wmfheader.WmfHeader;

/**
 * Represents an image header.
 */
public final class ImageHeader {
    /**
     * Image format.
     */
    private short format;
    /**
     * Image depth.
     */
    private short depth;
    /**
     * Image planes.
     */
    private short planes;
    /**
     * Data offset.
     */
    private int dataOffset;
    /**
     * Reserved value.
     */
    private short reserved;
    /**
     * Image size.
     */
    private int size;
    /**
     * Image flags.
     */
    private short flags;

    /**
     * Creates the header from a WMF header.
     *
     * @param wmfHeader WMF header data.
     */
    public ImageHeader(WmfHeader wmfHeader) {
        // Each field takes a header value as it stands, with no range check or conversion. The
        // pairings follow the assignments below, not the field names.
        this.format = wmfHeader.getType();
        this.planes = wmfHeader.getVersion();
        this.dataOffset = wmfHeader.getFileSize();
        this.depth = wmfHeader.getSizeInWords();
        this.size = wmfHeader.getMaxRecordSize();
        this.reserved = wmfHeader.getObjectCount();
        this.flags = wmfHeader.getMemberCount();
    }

    /**
     * Gets the format.
     *
     * @return the format.
     */
    public final short getFormat() {
        return format;
    }

    /**
     * Sets the format.
     *
     * @param value the format.
     */
    public void setFormat(short value) {
        format = value;
    }

    /**
     * Gets the depth.
     *
     * @return the depth.
     */
    public final short getDepth() {
        return depth;
    }

    /**
     * Sets the depth.
     *
     * @param value the depth.
     */
    public void setDepth(short value) {
        depth = value;
    }

    /**
     * Gets the planes.
     *
     * @return the planes.
     */
    public final short getPlanes() {
        return planes;
    }

    /**
     * Sets the planes.
     *
     * @param value the planes.
     */
    public void setPlanes(short value) {
        planes = value;
    }

    /**
     * Gets the data offset.
     *
     * @return the data offset.
     */
    public final int getDataOffset() {
        return dataOffset;
    }

    /**
     * Sets the data offset.
     *
     * @param value the data offset.
     */
    public void setDataOffset(int value) {
        dataOffset = value;
    }

    /**
     * Gets the reserved.
     *
     * @return the reserved.
     */
    public final short getReserved() {
        return reserved;
    }

    /**
     * Sets the reserved.
     *
     * @param value the reserved.
     */
    public void setReserved(short value) {
        reserved = value;
    }

    /**
     * Gets the size.
     *
     * @return the size.
     */
    public final int getSize() {
        return size;
    }

    /**
     * Sets the size.
     *
     * @param value the size.
     */
    public void setSize(int value) {
        size = value;
    }

    /**
     * Gets the flags.
     *
     * @return the flags.
     */
    public final short getFlags() {
        return flags;
    }

    /**
     * Sets the flags.
     *
     * @param value the flags.
     */
    public void setFlags(short value) {
        flags = value;
    }

}
