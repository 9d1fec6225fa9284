/*
 * Wraps caller data in a PathRecord as a resource block with id 1025, exposing its parsed entries
 * through getRecords. Both getDataLength and write leave out the leading 8 bytes of the
 * PathRecord's form.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathEntry;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathRecord;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.RecordContainer;

public final class PayloadRecord extends ResourceBlock implements RecordContainer
{
    private final PathRecord payload;
    
    // The data is stored behind an 8-byte gap that is skipped when writing.
    public PayloadRecord(final byte[] data) {
        this.setId((short)1025);
        // New Java arrays are zero-filled, so the 8 leading bytes are zeros; a null data array
        // fails here with a NullPointerException.
        final byte[] rawData = new byte[data.length + 8];
        System.arraycopy(data, 0, rawData, 8, data.length);
        this.payload = new PathRecord(rawData);
    }
    
    @Override
    public int getDataLength() {
        // For 20 bytes of data the PathRecord is built from 28, and this returns 20 provided
        // byteLength equals that serialized size.
        return this.payload.byteLength() - 8;
    }
    
    @Override
    public final PathEntry[] getRecords() {
        return this.payload.getRecords();
    }
    
    @Override
    protected void write(final StreamSlice stream) {
        final byte[] buffer = this.payload.toBytes();
        // Offset 8 and length minus 8 match the subtraction in getDataLength.
        stream.write(buffer, 8, buffer.length - 8);
    }
}
