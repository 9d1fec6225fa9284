/*
 * Extends the table record layout with a defaults bit, two plot enum ordinals with a view count,
 * and a zero int placed before the handle list.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.impl.dwg.model.Document;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.LayoutObject;

public class LayerRecordWriter extends TableRecordWriter {

    public LayerRecordWriter(BitBuffer b, LayoutObject l, Document o) {
        super(b, l, o);
    }

    @Override
    protected void writeFlags() {
        // writeDefaults starts true and is cleared by processReferences when the layout handle
        // resolves, so this bit depends on that call running first.
        writeBit(writeDefaults);
    }

    @Override
    protected void writeExtra() {
        writeShort((short) getLayout().getPlotViewMode().ordinal());
        writeShort((short) getLayout().getPlotStyleMode().ordinal());
        writeInt(getLayout().getPlotViewCount());
    }

    @Override
    protected void writeTail() {
        writeInt(0);
    }
}
