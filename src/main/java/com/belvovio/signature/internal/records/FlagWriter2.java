/*
 * Writes placeholder records through LinkedRecordWriter and changes only the trailing step.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.records.PlaceholderRecord;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class FlagWriter2 extends LinkedRecordWriter
{
    public FlagWriter2(BitBuffer stream, PlaceholderRecord header, Document2 document) 
    {
        super(stream, header, document);
    }

    /**
     * The trailing content is a single true bit, which PrefixedFlagWriter and ExtendedFlagWriter
     * also inherit.
     */
    @Override
    protected void writeTrailing() 
    {
        super.writeBit(true);
    }
}
