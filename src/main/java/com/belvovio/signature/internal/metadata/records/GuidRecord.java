/*
 * Carries a byte array in a resource block with id 1061 and writes the array exactly as set, while
 * the reported length stays 16 regardless of the array's size.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;

public final class GuidRecord extends ResourceBlock
{
    private byte[] guid;
    
    public GuidRecord() {
        this.setId((short)1061);
    }
    
    @Override
    public int getDataLength() {
        return 16;
    }
    
    public byte[] getGuid() {
        return this.guid;
    }
    
    public void setGuid(final byte[] value) {
        this.guid = value;
    }
    
    @Override
    protected void write(final StreamSlice stream) {
        stream.write(this.getGuid());
    }
}
