/*
 * Builds a path of closed figures from a poly record. getStart gives the figure count, getValues
 * gives each figure's point count, and the points are read from one shared array. The path uses
 * the context's fill rule and goes to the clip font while capturing, or to drawPoly otherwise.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PolyRecord2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public abstract class PolyPathOperator
        extends VisitorHandler {
    protected PolyPathOperator(ElementVisitor v) {
        super(v);
    }

    @Override
    public void process(RecordHeader r, RenderContext2 c) {
        PolyRecord2 o = (PolyRecord2) r;
        // si is the offset of the current figure's first point in the shared array, so counts 3
        // and 4 read points 0 to 2 and then 3 to 6. The points array must hold the sum of all
        // counts.
        int si = 0;
        GraphicsPath2 p = new GraphicsPath2(c.getFillRuleMode() == 1L ? 0 : 1);
        for (int i = 0; i < (o.getStart() & 0xFFFFFFFFL); ++i) {
            int n = (int) o.getValues()[i];
            PointF2[] ps = (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(PointF2.class), n));
            for (int j = 0; j < n; ++j) {
                o.getPoints()[si + j].getPointHolder().setPoint(ps[j]);
            }
            p.addLines(ps);
            // Each figure is closed right after its lines are added, before the next figure
            // starts.
            p.closeFigures();
            si += n;
        }
        if (c.isCapturing()) {
            c.getClipFont().addPath(p, false);
        } else {
            // drawPoly runs even when the pen is null, so the subclass must cope without one.
            drawPoly(p, c);
        }
    }

    @Override
    public boolean accept(RecordHeader r, RenderContext2 c) {
        return !c.isCapturing();
    }

    protected abstract void drawPoly(GraphicsPath2 path, RenderContext2 context);
}
