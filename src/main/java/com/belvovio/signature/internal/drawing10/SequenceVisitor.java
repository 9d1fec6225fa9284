/*
 * Applies the stops of a gradient brush record one at a time through applyStop, each with the
 * record's brush handle. The number applied is bounded by the record's count and by the length of
 * its stops array.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.GradientBrushRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class SequenceVisitor extends ShapeDrawingHandler {
    public SequenceVisitor(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    public void process(RecordHeader r, RenderContext2 context) {
        GradientBrushRecord record = (GradientBrushRecord) r;

        // the count is stored as an unsigned 32-bit value
        long count = record.getClipId() & 0xffffffffL;
        // A null stops array counts as 0 available stops, so the loop below never runs and never
        // dereferences it.
        int available = record.getStops() == null ? 0 : record.getStops().length;
        // Example: getClipId of -1 masks to 4294967295, and with 3 stops the minimum is 3, so only
        // indexes 0 to 2 are read. Capping the count prevents an ArrayIndexOutOfBoundsException.
        count = Math.min(count, available);
        for (int i = 0; i < count; i++) {
            this.applyStop(record.getBrushHandle(), record.getStops()[i], context);
        }
    }
}
