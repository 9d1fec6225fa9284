/*
 * Casts each record to GradientFill and passes its stops, one at a time together with the record's
 * start offset, to the inherited drawStop.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.GradientFill;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class ElementListRenderer extends GraphicsStateHandler {
    public ElementListRenderer(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    public void process(RecordHeader record, RenderContext2 context) {
        // A record of any other type makes this cast throw ClassCastException.
        GradientFill path = (GradientFill)record;
        // the count is an unsigned 32-bit value
        for (int i = 0; i < (path.getDuration() & 0xffffffffL); i++) {
            // Indexes getStops directly, so the array must hold at least as many entries as the
            // count; a shorter array throws ArrayIndexOutOfBoundsException.
            drawStop(path.getStartOffset(), path.getStops()[i], context);
        }
    }
}
