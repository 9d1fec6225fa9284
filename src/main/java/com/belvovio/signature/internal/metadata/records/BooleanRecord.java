/*
 * Stores one flag in a resource block with id 1040 and writes it as a single byte.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;

public final class BooleanRecord extends ResourceBlock
{
    private boolean enabled;
    
    public BooleanRecord() {
        this.setId((short)1040);
    }
    
    @Override
    public int getDataLength() {
        return 1;
    }
    
    public void setEnabled(final boolean value) {
        this.enabled = value;
    }
    
    @Override
    protected void write(final StreamSlice stream) {
        // The flag becomes 1 when true and 0 when false, which is the one byte that getDataLength
        // reports.
        stream.writeByte((byte)(this.enabled ? 1 : 0));
    }
}
