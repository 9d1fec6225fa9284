/*
 * Writes placeholder records through LinkedRecordWriter and changes only the leading step.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.records.PlaceholderRecord;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class OffsetFlagWriter extends LinkedRecordWriter 
{
    public OffsetFlagWriter(BitBuffer stream, PlaceholderRecord header, Document2 document) 
    {
        super(stream, header, document);
    }

    @Override
    protected void writeLeading() 
    {
        // The leading step writes a single unsigned long with value 0 through writeULong.
        super.writeULong(0L);
    }
}
