/*
 * Reads and writes an ObjectRef laid out as a 4-byte index followed by an entry that IndexValueIo
 * handles. Reading replaces the header in state[0] with the populated reference, and writing emits
 * the same two fields in the same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.valueio.IndexValueIo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ObjectRef;

/**
 * Indexed record handler.
 */
public class IndexedRecordHandler extends AtomHandler {
    /**
     * Reads an indexed record.
     */
    @Override
    public boolean read(BlockHeader[] state, DataReader reader, ReadContext ctx) {
        ObjectRef result = new ObjectRef(state[0]);
        result.setIndex(reader.readInt());
        // The entry is read directly after the index, so IndexValueIo starts four bytes into the
        // body.
        result.setEntry(IndexValueIo.read(reader));
        state[0] = result;
        return true;
    }

    /**
     * Writes an indexed record.
     */
    @Override
    public void write(BlockHeader state, DataWriter writer, WriteContext context) {
        // A plain cast throws ClassCastException if state is not an ObjectRef.
        ObjectRef cr = (ObjectRef) state;
        writer.writeInt(cr.getIndex());
        // Written after the index to mirror the read order.
        IndexValueIo.write(writer, cr.getEntry());
    }
}
