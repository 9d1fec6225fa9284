/*
 * Decodes and encodes a record whose body is a single size value. matchAll replaces records[0]
 * with a MatrixRecord2 whose matrix is read through SizeIO. process writes that matrix back
 * through SizeIO, mirroring the read.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.binary.records.SizeIO;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.MatrixRecord2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;

public class SingleRefRecordCodec extends ResultHandler {
    @Override
    public boolean matchAll(BaseRecord[] records, DataReader reader, EmfRenderContext context) {
        MatrixRecord2 record = new MatrixRecord2(records[0]);
        record.copyMatrixTo(SizeIO.readSize(reader));
        // Replacing slot 0 is how the typed record reaches the caller.
        records[0] = record;
        return true;
    }

    @Override
    public void process(BaseRecord record, BinaryWriter writer, EmfCounter counter) {
        // The cast expects the MatrixRecord2 made by matchAll.
        SizeIO.writeSize(writer, TypeUtils.cast(record, MatrixRecord2.class).getMatrix());
    }
}
