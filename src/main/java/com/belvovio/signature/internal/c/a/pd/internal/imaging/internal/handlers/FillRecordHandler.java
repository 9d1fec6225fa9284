/*
 * Turns a fill record's payload into a FillRecord by handing the whole decode to RecordCodec and
 * putting the result in atoms[0].
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.records.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.RecordCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.FillRecord;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public class FillRecordHandler extends AtomHandler {
    @Override
    public boolean read(BlockHeader[] atoms, DataReader reader, ReadContext context) {
        FillRecord fillRecord = new FillRecord(atoms[0]);
        fillRecord.setData(RecordCodec.read(reader));
        atoms[0] = fillRecord;
        return true;
    }

    @Override
    public void write(BlockHeader atom, DataWriter writer, WriteContext context) {
        // This handler writes no bytes of its own; its only effect is to set version 2 on the
        // write context the caller passes in.
        context.version = 2;
    }
}
