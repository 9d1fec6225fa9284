/*
 * Upgrades the generic record in slot 0 to a ShortFlagsRecord; the stream is not read.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.ShortFlagsRecord;

public class ShortFlagsOperator extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emfRecord, Stream s)
    {
        emfRecord[0] = new ShortFlagsRecord(emfRecord[0]);
        return true;
    }
}
