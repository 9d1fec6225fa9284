/*
 * Adds two fixed fields to the record layout that TableRecordWriter.write emits: an unsigned zero
 * just before the index, and an empty string in the handle slot after the window corners.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.impl.dwg.model.Document;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.entities.LayoutObject;

public class BlockRecordWriter extends TableRecordWriter {

    public BlockRecordWriter(BitBuffer b, LayoutObject l, Document o) {
        super(b, l, o);
    }

    @Override
    protected void writeHeaderPrefix() {
        writeULong(0L);
    }

    @Override
    protected void writeHandles() {
        writeText(StringUtils.EMPTY);
    }
}
