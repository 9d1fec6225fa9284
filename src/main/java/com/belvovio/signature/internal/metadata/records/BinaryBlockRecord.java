/*
 * Holds a caller-supplied byte array as a resource block with id 1013 and writes it to the stream
 * unchanged, while getDataLength reports a fixed 72 bytes whatever the array's actual length.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;

public final class BinaryBlockRecord extends ResourceBlock
{
    private byte[] data;
    
    public BinaryBlockRecord() {
        this.setId((short)1013);
    }
    
    @Override
    public int getDataLength() {
        return 72;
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
