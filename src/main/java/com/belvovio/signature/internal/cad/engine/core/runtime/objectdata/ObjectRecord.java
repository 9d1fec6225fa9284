/*
 * Record for one object: its type number, the bit array holding its data, a position, a handle and
 * a data length. Only the data length can be changed after construction.
 */
package com.belvovio.signature.internal.cad.engine.core.runtime.objectdata;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;

public class ObjectRecord {
    private int objectType;
    private BitArray2 bits;
    private long position;
    private long handle;
    private long dataLength;

    public ObjectRecord(int type, BitArray2 bits, long position, long handle, long dataLength) {
        setDataLength(dataLength);

        this.objectType = type;
        this.bits = bits;
        this.position = position;
        this.handle = handle;
    }

    /**
     * Leaves every field at 0 or null.
     */
    protected ObjectRecord() {
    }

    public int getObjectType() {
        return objectType;
    }

    public BitArray2 getBits() {
        return bits;
    }

    public long getHandle() {
        return handle;
    }

    public long getDataLength() {
        return dataLength;
    }

    public void setDataLength(long value) {
        dataLength = value;
    }

    @Override
    public String toString() {
        return StringUtils.format("ObjectType: {0}, Handle: {1}", getObjectType(), getHandle());
    }
}
