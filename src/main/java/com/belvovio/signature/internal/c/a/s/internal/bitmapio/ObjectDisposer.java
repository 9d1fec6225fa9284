/*
 * Accumulates chunks of data into a fixed-capacity buffer across calls, reusing a record passed in
 * or starting a new one.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.records3.FixedBuffer;
import com.belvovio.signature.internal.c.a.s.internal.records3.HandleRecord;

class ObjectDisposer {
    private final HandleRecord existing;
    private final int length;
    private final int capacity;

    public ObjectDisposer(HandleRecord existing, int length, int capacity) {
        this.existing = existing;
        this.length = length;
        this.capacity = capacity;
    }

    public final HandleRecord read(BinaryReader reader) {
        // With an existing record, the chunk is appended to that record's buffer. Otherwise a new
        // buffer of the given capacity is created first, so capacity matters only on the first
        // chunk.
        HandleRecord record = this.existing == null ? new HandleRecord() : this.existing;
        if (this.existing == null)
            record.setHandle(new FixedBuffer(this.capacity));

        // Once the buffer is complete, a stream over its data is opened and disposed.
        if (record.getHandle().append(reader.readBytes(this.length))) {
            MemoryStream2 stream = new MemoryStream2(record.getHandle().getData());
            try {
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
        }

        return record;
    }
}
