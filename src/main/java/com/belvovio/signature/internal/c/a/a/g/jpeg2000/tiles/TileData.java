/*
 * Package-private mutable record of one tile's bytes: a start and end index, a length, the
 * ByteRegionBuffer they come from, a marker offset, the byte data and a checksum. Each setter
 * stores its argument as given, so setData and setSourceStream keep the caller's references rather
 * than copies, and nothing ties length to endIndex minus startIndex, so callers must keep those
 * consistent themselves.
 */
package com.belvovio.signature.internal.c.a.a.g.jpeg2000.tiles;

import com.belvovio.signature.internal.buffer.ByteRegionBuffer;

class TileData {
    private long startIndex;
    private long endIndex;
    private long length;
    private ByteRegionBuffer sourceStream;
    private long markerOffset;
    private byte[] data;
    private long checksum;


    public long getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(long value) {
        startIndex = value;
    }

    public long getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(long value) {
        endIndex = value;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long value) {
        length = value;
    }

    public final ByteRegionBuffer getSourceStream() {
        return sourceStream;
    }

    public void setSourceStream(ByteRegionBuffer value) {
        sourceStream = value;
    }

    public long getMarkerOffset() {
        return markerOffset;
    }

    public void setMarkerOffset(long value) {
        markerOffset = value;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] value) {
        data = value;
    }

    public long getChecksum() {
        return checksum;
    }

    public void setChecksum(long value) {
        checksum = value;
    }
}
