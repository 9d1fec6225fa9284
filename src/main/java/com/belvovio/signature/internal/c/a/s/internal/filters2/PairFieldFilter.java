/*
 * Reads a container-begin record and stores it in slot zero. The body holds a destination
 * rectangle and a source rectangle, each decoded by FourIntReader, followed by an unsigned 32-bit
 * stack index.
 */
package com.belvovio.signature.internal.c.a.s.internal.filters2;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.reader.FourIntReader;
import com.belvovio.signature.internal.c.a.s.internal.records5.RecordHandler;
import com.belvovio.signature.internal.metafile.records7.BeginContainerRecord;
import com.belvovio.signature.internal.metafile.records7.RecordBase3;

public class PairFieldFilter extends  RecordHandler{
    @Override
    public boolean readRecordBody(RecordBase3[] record, Stream2 s) {
        BeginContainerRecord beginContainerRecord = new BeginContainerRecord(record[0]);
        BinaryReader br = new BinaryReader(s);
        // The destination comes before the source in the stream. Reversing these two reads would
        // silently swap the rectangles without any error.
        beginContainerRecord.setDestRect(new FourIntReader().read(br));
        beginContainerRecord.setSrcRect(new FourIntReader().read(br));
        beginContainerRecord.setStackIndex(br.readUInt32());
        record[0] = beginContainerRecord;
        return true;
    }

}
