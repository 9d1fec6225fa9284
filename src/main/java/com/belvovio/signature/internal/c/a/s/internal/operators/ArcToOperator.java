/*
 * Feeds a pen record's start point, end point and pen rectangle into the shared arc logic, and
 * declines records while the context is capturing.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PenRecord3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public abstract class ArcToOperator
        extends ArcOperator {
    protected ArcToOperator(ElementVisitor v) {
        super(v);
    }

    @Override
    public void process(RecordHeader r, RenderContext2 c) {
        // Any other record type fails this cast with ClassCastException, so only PenRecord3
        // records may be dispatched to this operator.
        PenRecord3 t = (PenRecord3) r;
        applyArc(t.getStartPoint().getPoint().getValue(), t.getEndPoint().getPoint().getValue(), t.getPen().getRectangle().copy(), c);
    }

    @Override
    public boolean accept(RecordHeader r, RenderContext2 c) {
        return !c.isCapturing();
    }
}
