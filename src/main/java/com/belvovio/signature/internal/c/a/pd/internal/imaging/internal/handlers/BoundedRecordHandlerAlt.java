/*
 * Reads and writes an ObjectHeader in the same layout as the bounded record: a number, a
 * generation, four bounds integers and a payload decoded into the header's dictionary by
 * BoundsReader. Reading records where the record starts so BoundsReader can work with absolute
 * offsets. Writing derives the four integers from the dictionary before writing it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.base.AtomHandler;
import com.belvovio.signature.internal.imaging.internal.structio.BoundsReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.ReadContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.WriteContext;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.ObjectHeader;

/**
 * Bounded record handler for {@link ObjectHeader} records.
 */
public class BoundedRecordHandlerAlt extends AtomHandler {
    /**
     * Reads a bounded record.
     */
    @Override
    public boolean read(BlockHeader[] state, DataReader reader, ReadContext ctx) {
        // start of the record, before its 8-byte header
        long offset = reader.getStream().getPosition() - 8;
        // The result wraps the header in state[0] and replaces it in the array before returning
        // true.
        ObjectHeader cr = new ObjectHeader(state[0]);
        cr.setNumber(reader.readInt());
        cr.setGeneration(reader.readInt());
        int l = reader.readInt();
        int t = reader.readInt();
        int r = reader.readInt();
        int b = reader.readInt();
        // The four integers must already be consumed in left, top, right, bottom order.
        // BoundsReader uses them with the record start and cr.getSize() to build the dictionary.
        cr.setDict(new BoundsReader(offset, cr.getSize(), l, t, r, b).read(reader));
        state[0] = cr;
        return true;
    }

    /**
     * Writes a bounded record.
     */
    @Override
    public void write(BlockHeader state, DataWriter writer, WriteContext context) {
        // A plain cast throws ClassCastException if state is any other BlockHeader subtype.
        ObjectHeader cr = (ObjectHeader) state;
        writer.writeInt(cr.getNumber());
        writer.writeInt(cr.getGeneration());
        // position after the 8-byte record header and the four values written below
        int offset = 8 + (int) writer.getStream().getPosition() + 16;
        // One-element arrays serve as out-parameters that readBounds fills from the dictionary and
        // offset.
        int[] l = new int[]{0};
        int[] t = new int[]{0};
        int[] r = new int[]{0};
        int[] b = new int[]{0};
        // Example: with the stream at position 8 after number and generation, offset is 8 + 8 + 16
        // = 32.
        BoundsReader.readBounds(offset, cr.getDict(), l, t, r, b);
        int left = l[0];
        int top = t[0];
        int right = r[0];
        int bottom = b[0];
        writer.writeInt(left);
        writer.writeInt(top);
        writer.writeInt(right);
        writer.writeInt(bottom);
        // Only left and right are passed on to encode the dictionary; top and bottom are only
        // written as integers.
        BoundsReader.writeBounds(writer, cr.getDict(), left, right);
    }
}
