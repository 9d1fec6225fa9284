/*
 * Stores one int in a resource block with id 1044 and writes the bytes produced by
 * ByteConverter.intToBytes, matching the fixed length of 4.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public final class Int32Record extends ResourceBlock
{
    /**
     * Defaults to 0 until setValue is called; there is no getter.
     */
    private int value;
    
    public Int32Record() {
        this.setId((short)1044);
    }
    
    @Override
    public int getDataLength() {
        return 4;
    }
    
    public void setValue(final int value) {
        this.value = value;
    }
    
    @Override
    protected void write(final StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(this.value));
    }
}
