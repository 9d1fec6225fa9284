/*
 * Reads and writes a GraphemeString whose body is only a 4-byte object index. Reading wraps the
 * header in state[0], stores the index and replaces the array slot. Writing emits that single
 * integer, so the body is always exactly four bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.GraphemeString;

/**
 * Object index record handler.
 */
public class ObjectIndexRecordHandler extends AtomHandler {
    /**
     * Reads an object index record.
     */
    @Override
    public boolean read(BlockHeader[] state, DataReader reader, ReadContext ctx) {
        GraphemeString result = new GraphemeString(state[0]);
        result.setObjectIndex(reader.readInt());
        // Replacing the slot is how the caller receives the populated record; the return value is
        // always true.
        state[0] = result;
        return true;
    }

    /**
     * Writes an object index record.
     */
    @Override
    public void write(BlockHeader state, DataWriter writer, WriteContext context) {
        // TypeHelper.cast is used instead of a plain cast to obtain the GraphemeString view of the
        // header.
        GraphemeString cr = TypeHelper.cast(state, GraphemeString.class);
        writer.writeInt(cr.getObjectIndex());
    }
}
