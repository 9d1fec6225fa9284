/*
 * Decodes and encodes a record whose body is one size value. matchAll wraps records[0] as a
 * TransformRecord2, reads the size through SizeIO into its matrix and stores the typed record back
 * into slot 0. process writes that matrix with SizeIO, so both directions share one layout.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.binary.records.SizeIO;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.TransformRecord2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class SingleRefExtRecordCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext context) {
        TransformRecord2 record = new TransformRecord2(records[0]);
        record.copyMatrixTo(SizeIO.readSize(reader));
        // The caller picks up the typed record from slot 0.
        records[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord record, BinaryWriter writer, EmfCounter counter) {
        // The cast expects the TransformRecord2 produced by matchAll.
        SizeIO.writeSize(writer, TypeUtils.cast(record, TransformRecord2.class).getMatrix());
    }
}
