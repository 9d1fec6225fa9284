/*
 * Upgrades the generic record in slot 0 to a ByteValueRecord without reading anything from the
 * stream.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.ByteValueRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class ByteValueOperator extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emrRecord, Stream s)
    {
        emrRecord[0] = new ByteValueRecord(emrRecord[0]);
        return true;
    }
}
