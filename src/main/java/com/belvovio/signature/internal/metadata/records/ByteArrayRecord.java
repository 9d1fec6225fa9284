/*
 * Wraps a byte array as a resource block whose data length is the array's length and whose write
 * emits the array as given; no id is set here.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.shaded.imaging.core.impl.system.ArgumentNullException2;

public final class ByteArrayRecord extends ResourceBlock
{
    private final byte[] data;
    
    public ByteArrayRecord(final byte[] data) {
        // A null array is rejected at construction, so getDataLength and write can read
        // data.length without a check.
        if (data == null) {
            throw new ArgumentNullException2("data");
        }
        this.data = data;
    }
    
    @Override
    public int getDataLength() {
        return this.data.length;
    }
    
    @Override
    protected void write(final StreamSlice stream) {
        stream.write(this.data);
    }
}
