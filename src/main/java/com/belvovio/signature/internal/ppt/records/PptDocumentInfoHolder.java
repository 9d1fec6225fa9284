/*
 * Sized record with a long value accessor, header version 1, and an id of 1009 converted through
 * TypeHelper with argument 9.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.util2.TypeHelper;

public class PptDocumentInfoHolder extends SizedRecord
{
    public PptDocumentInfoHolder()
    {
        getHeader().setVersion((byte) 0x1);
        getHeader().setId(TypeHelper.convert(Integer.valueOf(1009), 9));
    }
    
    public long getValue()
    {
        return value;
    }
    
    public void setValue(long value)
    {
        this.value = value;
    }
}
