/*
 * Record carrying a rectangle, a label, raw bytes and short indices, plus type, flags, count and
 * size values. Each is set through plain accessors after the base fields are copied from a source
 * record.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

import com.belvovio.signature.internal.bitmap3.ShortRectangle;

public class BufferRecord extends RecordBase {
    private short type;
    private short flags;
    private short count;
    private int size;
    private ShortRectangle header;
    private String label;
    private byte[] data;
    private short[] indices;

    /**
     * Only position, length and extra come from the source; every field declared here starts null
     * or 0.
     */
    public BufferRecord(RecordBase source) {
        super(source);
    }

    public final short getType() {
        return type;
    }

    public final void setType(short value) {
        type = value;
    }

    public final short getFlags() {
        return flags;
    }

    public final void setFlags(short value) {
        flags = value;
    }

    public final short getCount() {
        return count;
    }

    public final void setCount(short value) {
        count = value;
    }

    public final int getSize() {
        return size;
    }

    public final void setSize(int value) {
        size = value;
    }

    public final ShortRectangle getHeader() {
        return header;
    }

    public final void setHeader(ShortRectangle value) {
        header = value;
    }

    public final void setLabel(String value) {
        label = value;
    }

    public final byte[] getData() {
        return data;
    }

    /**
     * Stores the array reference as given, so later changes by the caller show through getData;
     * setIndices works the same way.
     */
    public final void setData(byte[] value) {
        data = value;
    }

    public final short[] getIndices() {
        return indices;
    }

    public final void setIndices(short[] value) {
        indices = value;
    }
}
