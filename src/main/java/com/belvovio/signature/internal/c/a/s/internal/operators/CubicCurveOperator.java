/*
 * Builds a point array for a curve record: the first entry is filled from the context's cursor and
 * the rest from the record's items. The points are then added to the clip font as lines or drawn.
 * While capturing, the capture cursor is used instead of the normal cursor.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.HeaderRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public abstract class CubicCurveOperator
        extends VisitorHandler {
    protected CubicCurveOperator(ElementVisitor v) {
        super(v);
    }

    @Override
    public void process(RecordHeader r, RenderContext2 c) {
        HeaderRecord t = (HeaderRecord) r;
        // The length is the flags field read as unsigned 32-bit plus one, so flags 3 gives four
        // points: one cursor point and three item points. The final mask makes 0xFFFFFFFF wrap to
        // length zero.
        Point3[] points = (Point3[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(Point3.class), (int) (((t.getFlags() & 0xFFFFFFFFL) + 1L) & 0xFFFFFFFFL)));
        (c.isCapturing() ? c.getCaptureCursor() : c.getCursor()).setValue(points[0]);
        // Items beyond the array's length are ignored, and slots with no matching item are left as
        // created.
        for (int i = 0; i < t.getItems().length && i + 1 < points.length; ++i) {
            t.getItems()[i].getPrimary().setValue(points[i + 1]);
        }
        if (c.isCapturing()) {
            c.getClipFont().addLines(points);
            c.setCurrentValue(points[points.length - 1].getValue());
        } else {
            if (c.getPen() != null) {
                drawCubics(points, c);
            }
            c.setLastValue(points[points.length - 1].getValue());
        }
    }

    @Override
    public boolean accept(RecordHeader r, RenderContext2 c) {
        return !c.isCapturing();
    }

    protected abstract void drawCubics(Point3[] points, RenderContext2 context);
}
