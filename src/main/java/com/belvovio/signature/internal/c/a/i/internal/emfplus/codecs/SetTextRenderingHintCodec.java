/*
 * Turns records[0] into an EmfPlusSetTextRenderingHint while leaving the reader where it was, and
 * writes no payload on output. As handled here, this record type has an empty body in both
 * directions.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusSetTextRenderingHint;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontexts.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.streams.BinaryWriter;

public class SetTextRenderingHintCodec extends EmfPlusRecordCodec {

    @Override
    public boolean readRecords(EmfPlusRecord[] records, BinaryReader reader, EmfReadContext context) {
        EmfPlusSetTextRenderingHint record = new EmfPlusSetTextRenderingHint(records[0]);
        // Without this store the caller would keep the untyped record, because the new object is
        // the only place the conversion lands.
        records[0] = record;
        return true;
    }

    @Override
    public void applyDefaults(EmfPlusRecord baseRecord, BinaryWriter writer, EmfWriteContext ctx) {
    }

}
