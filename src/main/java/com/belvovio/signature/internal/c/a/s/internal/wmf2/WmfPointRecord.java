/*
 * Reads two signed 16-bit values, stored as width and then height, into a SizeRecord that wraps
 * destination[0]. It then replaces destination[0] with that SizeRecord. Nothing is validated, so
 * it always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.wmf2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.readers.RecordReader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.SizeRecord;

public class WmfPointRecord extends RecordReader
{
    @Override
    public boolean readRecord(RecordBase[] destination, Stream2 reader)
    {
        SizeRecord result = new com.belvovio.signature.internal.core.api.slides.internal.records.SizeRecord(destination[0]);
        BinaryReader br = new BinaryReader(reader);
        result.setWidth(br.readInt16());
        result.setHeight(br.readInt16());
        
        destination[0] = result;
        return true;
    }
}
