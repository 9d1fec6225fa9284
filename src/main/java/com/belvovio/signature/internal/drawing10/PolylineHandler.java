/*
 * Processes a record as a GradientFill. It calls the inherited drawText for the first
 * getDuration() entries of the stops array, each time with the record's start offset.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.metafile.GradientFill;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class PolylineHandler extends ShapeDrawingHandler {
    public PolylineHandler(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    public void process(RecordHeader header, RenderContext2 context) {
        GradientFill gradientFill = (GradientFill) header;
        {
            int j = 0;
            // The count is read as unsigned 32-bit, so a stored -1 means 4294967295. The stops
            // array must hold at least that many entries.
            while (j < (gradientFill.getDuration() & 0XFFFFFFFFL)) {
                drawText(gradientFill.getStartOffset(), gradientFill.getStops()[j], context);
                j++;
            }
        }
    }
}
