/*
 * Parses a record holding flags and a rectangle whose encoding varies: a 32-bit flags value, then
 * either a compact rectangle or a four-value one.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.emfplus.RectangleData;
import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.reader.FourIntReader;
import com.belvovio.signature.internal.c.a.s.internal.reader.ShortQuadReader;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.metafile.records7.RectDataRecord;

public class ObjectOperator extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emrRecord, Stream s)
    {
        RectDataRecord record = new RectDataRecord(emrRecord[0]);
        BinaryReader reader = new BinaryReader(s);
        // The flags are stored before isContinued is consulted.
        record.setFlags(reader.readInt32());
        // True selects ShortQuadReader for a RectangleData; false selects FourIntReader for a
        // RectangleF2.
        if (record.isContinued())
        {
            record.setRectData((RectangleData)new ShortQuadReader().read(reader));
        }
        else
        {
            record.setRectData((RectangleF2)new FourIntReader().read(reader));
        }
        emrRecord[0] = record;
        return true;
    }
}
