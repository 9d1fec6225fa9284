/*
 * Reads and writes a SingleIntRecord whose body is one 4-byte integer. Reading wraps the header in
 * state[0] and replaces the slot with the populated record. Writing emits the value back
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.SingleIntRecord;

/**
 * Single integer record handler.
 */
public class SingleIntRecordHandler extends AtomHandler {
    /**
     * Reads an integer record.
     */
    @Override
    public boolean read(BlockHeader[] state, DataReader reader, ReadContext ctx) {
        // The record is constructed from the existing header, so header data carries over into the
        // replacement placed in state[0].
        SingleIntRecord result = new SingleIntRecord(state[0]);
        result.setValue(reader.readInt());
        state[0] = result;
        return true;
    }

    /**
     * Writes an integer record.
     */
    @Override
    public void write(BlockHeader state, DataWriter writer, WriteContext context) {
        // A direct cast throws ClassCastException if state is not a SingleIntRecord.
        SingleIntRecord cr = (SingleIntRecord) state;
        // Exactly four bytes are written, matching the single readInt in read.
        writer.writeInt(cr.getValue());
    }
}
