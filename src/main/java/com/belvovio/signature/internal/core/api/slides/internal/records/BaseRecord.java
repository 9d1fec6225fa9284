/*
 * An abstract base that adds timestamp, kind, size, count and offset fields to RecordBase;
 * BitmapRecord and ChunkHeader extend it and inherit these accessors.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

abstract public class BaseRecord extends RecordBase {
    private long timestamp;
    private short kind;
    /**
     * Size, count and offset are signed shorts, so a stored value of 0x8000 or above reads back
     * negative unless it is masked with 0xFFFF.
     */
    private short size;
    private short count;
    private short offset;

    /**
     * It is protected, so only subclasses construct it, and the parent goes straight to
     * RecordBase.
     */
    protected BaseRecord(RecordBase parent) {
        super(parent);
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long value) {
        timestamp = value;
    }

    public final short getKind() {
        return kind;
    }

    public final void setKind(short value) {
        kind = value;
    }

    public final short getSize() {
        return size;
    }

    public final void setSize(short value) {
        size = value;
    }

    public final short getCount() {
        return count;
    }

    public final void setCount(short value) {
        count = value;
    }

    public final short getOffset() {
        return offset;
    }

    public final void setOffset(short value) {
        offset = value;
    }
}
