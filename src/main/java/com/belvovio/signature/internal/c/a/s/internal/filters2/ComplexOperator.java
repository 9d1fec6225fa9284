/*
 * Parses a text-drawing record body: brush id, format id and string length as 32-bit ints, then a
 * layout rectangle, the string, and trailing padding. Both the string length and the padding are
 * checked against the record's data size, measured from the stream position where the body starts.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.emfplus.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.c.a.s.internal.reader.FourIntReader;
import com.belvovio.signature.internal.metafile.records7.DrawStringRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;
import com.belvovio.signature.internal.readers.PrimitiveArrayReaders;

public class ComplexOperator extends RecordHandler
{
    @Override
    public boolean readRecordBody(RecordBase3[] emrRecord, Stream s)
    {
        DrawStringRecord record = new DrawStringRecord(emrRecord[0]);
        BinaryReader reader = new BinaryReader(s);
        // The start position lets later steps measure how many body bytes have been consumed.
        long recordStart = s.getPosition();
        record.setBrushId(reader.readInt32());
        record.setFormatId(reader.readInt32());
        record.setLength(reader.readInt32());
        RectangleF2 rect = (RectangleF2)new FourIntReader().read(reader);
        record.setLayoutRect((RectangleF2)rect);
        // Bytes still unread in the record; for example, a data size of 40 with 28 bytes consumed
        // leaves 12, so a length of 13 is rejected.
        long remaining = record.getDataSize() - (s.getPosition() - recordStart);
        if (record.getLength() < 0 || record.getLength() > remaining)
        {
            throw new ArgumentException("Invalid DrawString record length");
        }
        record.setStringData(PrimitiveArrayReaders.readString(record.getLength(), reader));
        // Whatever remains of the record data after the string is padding
        int paddingSize = record.getDataSize() - (int)(s.getPosition() - recordStart);
        if (paddingSize < 0)
        {
            throw new ArgumentException("Invalid DrawString record length");
        }
        record.setAlignmentPadding(reader.readBytes(paddingSize));
        emrRecord[0] = record;
        return true;
    }
}
