/*
 * Reads and writes an ObjectRecord as a 4-byte object id followed by an object value that
 * PairValueIo decodes and encodes. Reading wraps the header in state[0] and replaces that slot.
 * Writing emits the id and then the object in the same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.valueio.PairValueIo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ObjectRecord;

/**
 * Object record handler.
 */
public class PairRecordHandler extends AtomHandler {
    /**
     * Reads an object record.
     */
    @Override
    public boolean read(BlockHeader[] state, DataReader reader, ReadContext ctx) {
        // The record is built from the header in state[0] so header data carries over; the slot is
        // replaced before returning.
        ObjectRecord result = new ObjectRecord(state[0]);
        result.setObjectId(reader.readInt());
        // PairValueIo starts reading right after the 4-byte id and determines how much of the body
        // it consumes.
        result.setObject(PairValueIo.read(reader));
        state[0] = result;
        return true;
    }

    /**
     * Writes an object record.
     */
    @Override
    public void write(BlockHeader state, DataWriter writer, WriteContext context) {
        // TypeHelper.cast yields the ObjectRecord view of the header being written.
        ObjectRecord cr = TypeHelper.cast(state, ObjectRecord.class);
        writer.writeInt(cr.getObjectId());
        // Written after the id to match the read order.
        PairValueIo.write(writer, cr.getObject());
    }
}
