/*
 * Reads and writes an IndexedPairRecord as a 4-byte index followed by a pair value.
 * IndexedPairValueIo encodes and decodes the pair. Read and write use the same order, so a record
 * written here reads back field for field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.valueio.IndexedPairValueIo;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.IndexedPairRecord;

/**
 * Indexed pair record handler.
 */
public class IndexedPairRecordHandler extends AtomHandler {
    /**
     * Reads an indexed pair record.
     */
    @Override
    public boolean read(BlockHeader[] state, DataReader reader, ReadContext ctx) {
        // Built from the header in state[0]; the slot is replaced once both fields are read.
        IndexedPairRecord result = new IndexedPairRecord(state[0]);
        result.setIndex(reader.readInt());
        // The pair is read immediately after the index, and the stream position depends on this
        // order.
        result.setPair(IndexedPairValueIo.read(reader));
        state[0] = result;
        return true;
    }

    /**
     * Writes an indexed pair record.
     */
    @Override
    public void write(BlockHeader state, DataWriter writer, WriteContext context) {
        IndexedPairRecord cr = TypeHelper.cast(state, IndexedPairRecord.class);
        // The index must be written before the pair to match the read order.
        writer.writeInt(cr.getIndex());
        IndexedPairValueIo.write(writer, cr.getPair());
    }
}
