/*
 * Turns the generic record in records[0] into an EmfPlusSetPixelOffsetMode without reading any
 * payload bytes, and writes nothing for it on output. Because the read consumes no bytes and
 * applyDefaults writes none, the two sides stay in step for this record type.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusSetPixelOffsetMode;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryWriter;

public class SetPixelOffsetModeCodec extends EmfPlusRecordCodec {

    @Override
    public boolean readRecords(EmfPlusRecord[] records, BinaryReader reader, EmfReadContext context) {
        EmfPlusSetPixelOffsetMode record = new EmfPlusSetPixelOffsetMode(records[0]);
        // Swapping slot 0 is the only effect of the read; the reader's position is left where it
        // was.
        records[0] = record;
        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord baseRecord, BinaryWriter writer, EmfWriteContext ctx) {
    }

}
