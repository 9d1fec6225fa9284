/*
 * Parses a record body that holds only a rectangle, whose encoding depends on the record's
 * isContinued state.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.emfplus.RectangleData;
import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.reader.FourIntReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.ShortQuadReader;
import com.belvovio.signature.internal.metafile.records7.BoundedRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class TextOperator2 extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emrRecord, Stream s)
    {
        BoundedRecord record2 = new BoundedRecord(emrRecord[0]);
        BinaryReader reader = new BinaryReader(s);
        // True reads a compact RectangleData with ShortQuadReader; false reads a four-value
        // RectangleF2 with FourIntReader.
        if (record2.isContinued())
        {
            record2.setRectData((RectangleData)new ShortQuadReader().read(reader));
        }
        else
        {
            RectangleF2 rect = (RectangleF2)new FourIntReader().read(reader);
            record2.setRectData((RectangleF2)rect);
        }
        // Slot 0 acts as an in/out parameter, so the caller sees the typed record in place of the
        // generic one.
        emrRecord[0] = record2;
        return true;
    }
}
