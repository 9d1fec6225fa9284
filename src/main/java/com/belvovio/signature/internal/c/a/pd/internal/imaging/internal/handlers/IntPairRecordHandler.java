/*
 * Reads and writes a SingleEraCalendar record made of a 4-byte first value followed by a second
 * value encoded by ExtendedRecordCodec. Reading wraps the header in state[0] and replaces it.
 * Writing emits the same two fields in the same order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.imaging.internal.structio.ExtendedRecordCodec;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.SingleEraCalendar;

/**
 * Reads and writes {@link SingleEraCalendar} records.
 */
public class IntPairRecordHandler extends AtomHandler {
    /**
     * Reads the record.
     */
    @Override
    public boolean read(BlockHeader[] state, DataReader reader, ReadContext ctx) {
        SingleEraCalendar cal = new SingleEraCalendar(state[0]);
        cal.setFirst(reader.readInt());
        // The second value starts right after the 4-byte integer; ExtendedRecordCodec decides how
        // many bytes it consumes.
        cal.setSecond(ExtendedRecordCodec.read(reader));
        state[0] = cal;
        return true;
    }

    /**
     * Writes the record.
     */
    @Override
    public void write(BlockHeader state, DataWriter writer, WriteContext context) {
        // A direct cast throws ClassCastException if state holds another record type.
        SingleEraCalendar cal = (SingleEraCalendar) state;
        writer.writeInt(cal.getFirst());
        // Written after the integer so that read sees the same layout.
        ExtendedRecordCodec.write(writer, cal.getSecond());
    }
}
