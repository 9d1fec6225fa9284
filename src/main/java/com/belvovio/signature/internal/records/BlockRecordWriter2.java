/*
 * Writes a line entity through the inherited shape extent writer, putting a header before that
 * output and a context flush after it.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.shapes2.ShapeExtentWriter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.LineEntity;

public class BlockRecordWriter2 extends ShapeExtentWriter {
    public BlockRecordWriter2(
            BitBuffer stream,
            LineEntity entity,
            Document2 parent) {
        super(
                stream,
                entity,
                parent);
    }

    @Override
    public void write() {
        // The header goes before the base body and the flush follows it, so the inherited output
        // sits between the two.
        writeHeader();
        super.write();
        flushContext();
    }
}
