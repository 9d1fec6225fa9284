/*
 * Builds a multi-figure path from an array record. getOffset16 gives the figure count, getValues
 * gives the size of each figure, and each figure's points come from consecutive entries. The path
 * goes to the clip font while capturing, or to drawPath when a pen is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ArrayRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public abstract class SubpathOperator
        extends VisitorHandler {
    protected SubpathOperator(ElementVisitor v) {
        super(v);
    }

    @Override
    public void process(RecordHeader r, RenderContext2 c) {
        ArrayRecord a = (ArrayRecord) r;
        // si advances by each figure's size, so counts 2 and 3 read entries 0 to 1 and then 2 to
        // 4. Entries must hold the sum of all counts.
        int si = 0;
        // Built with the default constructor, so unlike the poly operator this path takes no fill
        // rule from the context.
        GraphicsPath2 p = new GraphicsPath2();
        for (int i = 0; i < (a.getOffset16() & 0xFFFFFFFFL); ++i) {
            int n = (int) a.getValues()[i];
            PointF2[] ps = (PointF2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(PointF2.class), n));
            for (int j = 0; j < n; ++j) {
                a.getEntries()[si + j].getSecondary().setPoint(ps[j]);
            }
            // No closeFigures call follows, unlike the poly operator, so figures are added as open
            // line runs.
            p.addLines(ps);
            si += n;
        }
        if (c.isCapturing()) {
            c.getClipFont().addPath(p, false);
        } else if (c.getPen() != null) {
            drawPath(p, c);
        }
    }

    @Override
    public boolean accept(RecordHeader r, RenderContext2 c) {
        return !c.isCapturing();
    }

    protected abstract void drawPath(GraphicsPath2 path, RenderContext2 context);
}
