package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.XRecordObject;

public class CounterEntity extends BinaryDataWriter {

    /**
     * Initializes a new instance
     *
     * @param objectBuffer
     * @param data
     * @param version
     */
    public CounterEntity(BitBuffer objectBuffer, XRecordObject data, Document2 version) {
        super(objectBuffer, data, version);
    }

    /**
     * Writes a zero counter value.
     */
    @Override
    protected void resetCounter() {
        // The counter is always written as a fixed unsigned long 0, never as a tracked count.
        writeULong(0L);
    }
}
