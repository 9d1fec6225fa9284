/*
 * Builds a PageTransformRecord and reads its page scale as a float only when the record has data.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.metafile.records7.PageTransformRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class PageTransformOperator extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emrRecord, Stream s)
    {
        PageTransformRecord record = new PageTransformRecord(emrRecord[0]);
        BinaryReader reader = new BinaryReader(s);
        // With a data size of zero, nothing is read and the page scale keeps the record's default.
        if (record.getDataSize() > 0)
        {
            record.setPageScale(reader.readSingle());
        }
        emrRecord[0] = record;
        return true;
    }
}
