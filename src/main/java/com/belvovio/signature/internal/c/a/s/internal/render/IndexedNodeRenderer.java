/*
 * Draws each entry of a GradientBrushRecord's stops array as text through the inherited drawText,
 * passing the record's brush handle as the shared first argument.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.GradientBrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class IndexedNodeRenderer extends GraphicsStateHandler {
    public IndexedNodeRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    public void process(RecordHeader header, RenderContext2 context) {
        GradientBrushRecord record = (GradientBrushRecord)header;

        // The count is read as an unsigned 32-bit value
        for(int index = 0; index < (record.getClipId() & 0xffffffffL); ++index) {
            // Indexes the stops array directly, so it must hold at least as many entries as the
            // count. For example, a count of 3 draws stops[0], stops[1] and stops[2] in order.
            this.drawText(record.getBrushHandle(), record.getStops()[index], context);
        }

    }
}
