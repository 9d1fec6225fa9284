/*
 * Holds the fields of one chunk on top of an IntPairRecord. These are offsets, size, start
 * position, kind, checksum, CRC, timestamp, data length, data and extra byte arrays, and a last
 * flag. Every accessor stores or returns its field as given, with no validation and no link
 * between fields, so dataLength need not match data.length. ChunkCollection reads three of these
 * fields. It appends the getData bytes when assembling, and it decides completion from the low 32
 * bits of getTimestamp and getEndOffset.
 */
package com.belvovio.signature.internal.icc.tagvalues;

import com.belvovio.signature.internal.core.api.slides.internal.records.IntPairRecord;

public class ChunkHeader extends IntPairRecord {
    public ChunkHeader(IntPairRecord source) {
        super(source);
    }

    private long offset;
    private long size;
    private long startPosition;
    private int kind;
    private long checksum;
    private long endOffset;
    private long crc;
    private long timestamp;
    private long dataLength;
    private byte[] data;
    private boolean last = false;
    private byte[] extra;

    public final long getOffset() {
        return offset;
    }

    public final void setOffset(long value) {
        offset = value;
    }

    public final long getSize() {
        return size;
    }

    public final void setSize(long value) {
        size = value;
    }

    public final long getStartPosition() {
        return startPosition;
    }

    public final void setStartPosition(long value) {
        startPosition = value;
    }

    public final int getKind() {
        return kind;
    }

    public final void setKind(int value) {
        kind = value;
    }

    public final long getChecksum() {
        return checksum;
    }

    public final void setChecksum(long value) {
        checksum = value;
    }

    public final long getEndOffset() {
        return endOffset;
    }

    public final void setEndOffset(long value) {
        endOffset = value;
    }

    public final long getCrc() {
        return crc;
    }

    public final void setCrc(long value) {
        crc = value;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long value) {
        timestamp = value;
    }

    public final long getDataLength() {
        return dataLength;
    }

    public final void setDataLength(long value) {
        dataLength = value;
    }

    /**
     * ChunkCollection.toByteArray writes this array whole. It must therefore be non-null on every
     * chunk before a complete collection is serialized.
     */
    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }

    public final boolean isLast() {
        return last;
    }

    public final void setLast(boolean value) {
        last = value;
    }

    public final byte[] getExtra() {
        return extra;
    }

    public final void setExtra(byte[] value) {
        extra = value;
    }
}
