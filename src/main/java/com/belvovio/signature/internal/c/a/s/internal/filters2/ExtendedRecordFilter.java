/*
 * Decodes a fixed-layout object record in stream order: four flag bytes, two signed 16-bit values,
 * an unsigned 16-bit value, two more bytes, and a short sequence for the transform. An
 * offset-parsed brush follows only when a flag asks for it. Each setter consumes bytes in turn, so
 * the sequence of reads must match the layout exactly.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.reader.OffsetParser;
import com.belvovio.signature.internal.c.a.s.internal.reader.ShortSequenceReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.ObjectRecord3;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class ExtendedRecordFilter extends  RecordHandler {
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        ObjectRecord3 extendedObjectRecord = new ObjectRecord3(record[0]);
        BinaryReader br = new BinaryReader(s);
        extendedObjectRecord.setFlags1(br.readByte());
        extendedObjectRecord.setFlags2(br.readByte());
        extendedObjectRecord.setFlags3(br.readByte());
        extendedObjectRecord.setFlags4(br.readByte());
        extendedObjectRecord.setShortValue1(br.readInt16());
        extendedObjectRecord.setShortValue2(br.readInt16());
        // Read as unsigned 16 bits, unlike the two signed values just above.
        extendedObjectRecord.setIntValue(br.readUInt16());
        extendedObjectRecord.setByteValue1(br.readByte());
        extendedObjectRecord.setByteValue2(br.readByte());
        extendedObjectRecord.setTransform(new ShortSequenceReader().read(br));
        // The brush is present only when flag 0 is set. Otherwise the stream is left just after
        // the transform.
        if (extendedObjectRecord.isFlag0Set()) {
            extendedObjectRecord.setBrush(new OffsetParser().read(br));
        }
        record[0] = extendedObjectRecord;
        return true;
    }
}
