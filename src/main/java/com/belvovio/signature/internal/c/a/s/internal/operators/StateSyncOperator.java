/*
 * Passes every poly record straight to drawState, accepting records in any state, including while
 * capturing.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.PolyRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.visitors.VisitorHandler;

public abstract class StateSyncOperator
        extends VisitorHandler {
    protected StateSyncOperator(ElementVisitor v) {
        super(v);
    }

    @Override
    public void process(RecordHeader r, RenderContext2 c) {
        // Any other record type fails this cast with ClassCastException.
        PolyRecord o = (PolyRecord) r;
        o.getBounds().getRectangle().copy();
        drawState(o, c);
    }

    @Override
    public boolean accept(RecordHeader r, RenderContext2 c) {
        return true;
    }

    protected abstract void drawState(PolyRecord record, RenderContext2 context);
}
