/*
 * Writes the TableRecordWriter layout unchanged except for one field: an empty string placed in
 * the handle slot between the window corners and the scale numerator.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.impl.dwg.model.Document;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.cad.entities.LayoutObject;

public class StyleRecordWriter extends TableRecordWriter {

    public StyleRecordWriter(BitBuffer b, LayoutObject l, Document o) {
        super(b, l, o);
    }

    @Override
    protected void writeHandles() {
        writeText(StringUtils.EMPTY);
    }
}
