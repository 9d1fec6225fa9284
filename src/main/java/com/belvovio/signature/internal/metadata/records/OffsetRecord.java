/*
 * Holds one int offset in a resource block with id 1037 and writes it via
 * ByteConverter.intToBytes, the fixed 4 bytes that getDataLength reports.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public final class OffsetRecord extends ResourceBlock
{
    /**
     * Starts at 0; any int, including a negative one, is written without a range check.
     */
    private int offset;
    
    public OffsetRecord() {
        this.setId((short)1037);
    }
    
    @Override
    public int getDataLength() {
        return 4;
    }
    
    public int getOffset() {
        return this.offset;
    }
    
    public void setOffset(final int value) {
        this.offset = value;
    }
    
    @Override
    protected void write(final StreamSlice stream) {
        stream.write(ByteConverter.intToBytes(this.offset));
    }
}
