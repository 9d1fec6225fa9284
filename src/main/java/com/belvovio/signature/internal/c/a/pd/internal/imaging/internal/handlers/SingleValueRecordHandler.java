/*
 * Reads and writes a RectangleRecord whose body is just one rectangle. RectangleIo decodes and
 * encodes it. Reading wraps the header in state[0] and replaces that slot with the populated
 * record. Writing emits the rectangle through the same helper, so the layout stays symmetric.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.imaging.internal.structio.RectangleIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.RectangleRecord;

/**
 * Rectangle record handler.
 */
public class SingleValueRecordHandler extends AtomHandler {
    /**
     * Reads a rectangle record.
     */
    @Override
    public boolean read(BlockHeader[] state, DataReader reader, ReadContext ctx) {
        // Built from the header in state[0]; the array slot is how the caller receives the result.
        RectangleRecord result = new RectangleRecord(state[0]);
        // RectangleIo consumes the entire body; this handler reads nothing else.
        result.setRectangle(RectangleIo.readRectangle(reader));
        state[0] = result;
        return true;
    }

    /**
     * Writes a rectangle record.
     */
    @Override
    public void write(BlockHeader state, DataWriter writer, WriteContext context) {
        // TypeHelper.cast gives the RectangleRecord view of the header before its rectangle is
        // encoded.
        RectangleRecord cr = TypeHelper.cast(state, RectangleRecord.class);
        RectangleIo.writeRectangle(writer, cr.getRectangle());
    }
}
