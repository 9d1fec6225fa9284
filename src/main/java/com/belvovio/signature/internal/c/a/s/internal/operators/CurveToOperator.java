/*
 * Builds a point array for a curve-to record from the context's cursor and the record's item
 * points. The points are then added to the clip font as lines or passed to drawCurves. The final
 * point becomes the current value while capturing, or the last value otherwise.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ItemListRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public abstract class CurveToOperator
        extends VisitorHandler {
    protected CurveToOperator(ElementVisitor v) {
        super(v);
    }

    @Override
    public void process(RecordHeader r, RenderContext2 c) {
        // The point count is offset17 read as unsigned 32-bit plus one, so an offset17 of 2 yields
        // three points.
        ItemListRecord t = (ItemListRecord) r;
        // the first point is the current position, followed by the record's points
        Point3[] points = (Point3[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(Point3.class), (int) (((t.getOffset17() & 0xFFFFFFFFL) + 1L) & 0xFFFFFFFFL)));
        (c.isCapturing() ? c.getCaptureCursor() : c.getCursor()).setValue(points[0]);
        // The loop stops at whichever runs out first, items or array slots, so extra items are
        // ignored and unmatched slots stay as created.
        for (int i = 0; i < t.getItems().length && i + 1 < points.length; ++i) {
            t.getItems()[i].getPoint().setValue(points[i + 1]);
        }
        if (c.isCapturing()) {
            c.getClipFont().addLines(points);
            c.setCurrentValue(points[points.length - 1].getValue());
        } else {
            // Without a pen nothing is drawn, but the last value still moves to the final point.
            if (c.getPen() != null) {
                drawCurves(points, c);
            }
            c.setLastValue(points[points.length - 1].getValue());
        }
    }

    @Override
    public boolean accept(RecordHeader r, RenderContext2 c) {
        return !c.isCapturing();
    }

    protected abstract void drawCurves(Point3[] points, RenderContext2 context);
}
