/*
 * Holds a byte array in a resource block with id 1016 and writes it unchanged, while getDataLength
 * reports a fixed 112 bytes independent of the array's length.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;

public final class LargeBlobRecord extends ResourceBlock
{
    private byte[] data;
    
    public LargeBlobRecord() {
        this.setId((short)1016);
    }
    
    @Override
    public int getDataLength() {
        return 112;
    }
    
    public byte[] getData() {
        return this.data;
    }
    
    public void setData(final byte[] value) {
        this.data = value;
    }
    
    @Override
    protected void write(final StreamSlice stream) {
        stream.write(this.getData());
    }
}
