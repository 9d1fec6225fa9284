/*
 * Stores one short in a resource block with id 1047 and writes it via ByteConverter.shortToBytes
 * as the 2 bytes that getDataLength reports; the value is 0 until set.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public final class ShortRecord extends ResourceBlock
{
    private short value;
    
    public ShortRecord() {
        this.setId((short)1047);
    }
    
    @Override
    public int getDataLength() {
        return 2;
    }
    
    public short getValue() {
        return this.value;
    }
    
    public void setValue(final short value) {
        this.value = value;
    }
    
    @Override
    protected void write(final StreamSlice stream) {
        stream.write(ByteConverter.shortToBytes(this.value));
    }
}
